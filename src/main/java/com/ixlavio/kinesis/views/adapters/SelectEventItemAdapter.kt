package com.ixlavio.kinesis.views.adapters

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.DriverPerformanceHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helperclasses.TimeAndDateHelper
import com.ixlavio.kinesis.models.performance.DetailedReportItem

/**
 * Event rows show a date, a time, a strong colour block, a light-to-white gradient and a play or
 * lock icon.
 */
class SelectEventItemAdapter (private val mActivity: Activity, values: List<DetailedReportItem>): ArrayAdapter<DetailedReportItem>(mActivity, R.layout.list_select_event, values) {

    val settings = SettingHelper.getInstance()


    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Re-use the view created if view holder pattern is being used. If not, inflate a new one
        var view = convertView

        // Inflating the row from XML layout
        if (view == null) {

            // Inflate the view from the XML document and then apply the view holder pattern
            val inflater = mActivity.layoutInflater
            view = inflater.inflate(R.layout.list_select_event, null)

            // Stores a reference to the views we want to update as we are re-using rows so it not necessary to findViewById() every time
            val holder = ViewHolder()
            holder.date = view?.findViewById(R.id.event_select_text_1) as TextView
            holder.time = view?.findViewById(R.id.event_select_text_2) as TextView
            // Made visible only at inflation. Nothing here hides it again, so recycled rows keep
            // it shown.
            holder.time?.visibility = View.VISIBLE

            holder.strong = view?.findViewById(R.id.event_strong_colour_background)
            holder.gradient = view?.findViewById(R.id.event_gradient_background) as LinearLayout
            holder.playButton = view?.findViewById(R.id.play_button) as ImageView
            view?.tag = holder

        }

        // Get the event being represented by the row from our list
        val item = getItem(position)

        // Update the views using the holder pattern
        val holder: ViewHolder = view?.tag as ViewHolder

        holder.date?.text = TimeAndDateHelper.getInstance().getDateFromReport(item.date_text, mActivity.baseContext)
        holder.time?.text = item.time_text

        // Colours come from the shared current palette, so every row uses the same pair.
        // Color.parseColor throws IllegalArgumentException if either string cannot be parsed.
        val displayColours = DriverPerformanceHelper.getInstance().currentColours
        holder.strong?.setBackgroundColor(Color.parseColor(displayColours.strong))
        val colors = listOf(displayColours.light, "#ffffff")
        val colors2 = IntArray(2)
        for (i in 0..1) colors2[i] = Color.parseColor(colors[i])
        // The gradient runs from the palette's light colour on the left to white on the right. A
        // new drawable is built on every bind.
        val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors2)
        holder.gradient?.background = gradient

        // Private events show a lock instead of the play icon. Both branches set the image because
        // a recycled row keeps its last one.
        if (item.is_private) {
            holder.playButton?.setImageResource(R.drawable.lock)
        }
        else {
            holder.playButton?.setImageResource(R.drawable.play_button)
        }

        return view

    }

    // Protects the cell from looking up references every time the view is recreated
    class ViewHolder {
        var date: TextView? = null
        var time: TextView? = null
        var playButton : ImageView? = null
        var strong: View? = null
        var gradient : LinearLayout? = null
    }
}
