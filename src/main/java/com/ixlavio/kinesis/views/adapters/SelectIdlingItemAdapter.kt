/*
 * Shows each DetailedReportItem as a row with a strong idle-colour strip and a gradient
 * background. The row also shows the item's date and time joined by a space, its idle time, and an
 * icon chosen by its private flag. Views are found once per inflated row and kept in a ViewHolder
 * on the row's tag. Every later call reuses them and resets all displayed values, including the
 * backgrounds and the icon, so recycled rows carry nothing over.
 */
package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.models.performance.DetailedReportItem

class SelectIdlingItemAdapter(private val mActivity : Activity, values: List<DetailedReportItem>) : ArrayAdapter<DetailedReportItem>(mActivity, R.layout.list_select_idling_event, values) {
    val settings : SettingHelper = SettingHelper.getInstance()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var rowView = convertView
        if (rowView == null) {
            val inflater = mActivity.layoutInflater
            rowView = (inflater.inflate(R.layout.list_select_idling_event, null))
            val viewHolder = ViewHolder()
            viewHolder.strong = rowView.findViewById(R.id.event_strong_colour_background)
            viewHolder.gradient = rowView.findViewById(R.id.event_gradient_background) as LinearLayout
            viewHolder.date = rowView.findViewById(R.id.event_select_text_1) as TextView
            viewHolder.time = rowView.findViewById(R.id.event_select_text_2) as TextView
            viewHolder.playButton = rowView.findViewById(R.id.play_button) as ImageView
            rowView.tag = viewHolder
        }

        val item = getItem(position)!!
        val holder = rowView!!.tag as ViewHolder

        holder.date?.text = item.date_text + " " + item.time_text
        holder.time?.text = item.idle_time

        holder.strong?.setBackgroundResource(R.color.idle_strong)

        val color : Int
        // Resources.getColor with a theme argument exists only from API 23, so older devices use
        // the one-argument form; both branches yield the idle_light colour.
        if(Build.VERSION.SDK_INT <23)
        {
            color = context.resources.getColor(R.color.idle_light)
        }
        else
        {
            color = context.resources.getColor(R.color.idle_light, null)
        }

        val colours =  intArrayOf(color, Color.WHITE)
        // A new drawable is built on every bind, fading from idle_light on the left to white on
        // the right.
        val gd = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colours)

        holder.gradient?.background = gd

        // Both branches set an image, so a row reused from a private item shows the play button
        // again when it is bound to a public one.
        if(item.is_private)
        {
            holder.playButton?.setImageResource(R.drawable.lock)
        }
        else
        {
            holder.playButton?.setImageResource(R.drawable.play_button)
        }


        return rowView
    }

    class ViewHolder {
        var strong: View? = null
        var gradient: LinearLayout? = null
        var date : TextView? = null
        var time : TextView? = null
        var playButton : ImageView? = null
    }
}
