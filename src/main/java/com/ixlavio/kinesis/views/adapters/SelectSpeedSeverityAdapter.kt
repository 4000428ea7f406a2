/*
 * Turns each DetailedReportEventBreakdowns item into a row showing its display text, event count
 * and speed unit, with a solid colour swatch and a light-to-white gradient taken from the item's
 * display colours. A row layout is inflated only when the list offers no recycled view, and its
 * child views are looked up once and kept in a ViewHolder on the view's tag. Recycled rows keep
 * whatever was last set on them, so every property that varies per row is set again on each bind.
 */
package com.ixlavio.kinesis.views.adapters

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
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.models.performance.DetailedReportEventBreakdowns

class SelectSpeedSeverityAdapter(
        private val mActivity: Activity,
        values: List<DetailedReportEventBreakdowns>
) : ArrayAdapter<DetailedReportEventBreakdowns>(mActivity, R.layout.list_select_speeding_event, values) {

    val settings: SettingHelper? = SettingHelper.getInstance()
    class ViewHolder {
        var severity: TextView? = null
        var events: TextView? = null
        var strong: View? = null
        var gradient: LinearLayout? = null
        var measure: TextView? = null
        var playButton: ImageView? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var viewHolder: ViewHolder

        // Only a fresh row is inflated and wired to a new ViewHolder; a recycled row already
        // carries its holder on the tag.
        if (convertView == null) {

            convertView = mActivity.layoutInflater.inflate(R.layout.list_select_speeding_event, null)

            viewHolder = ViewHolder()
            viewHolder.severity = convertView.findViewById<View>(R.id.event_select_text_1) as TextView
            viewHolder.events = convertView.findViewById<View>(R.id.event_select_text_2) as TextView
            viewHolder.strong = convertView.findViewById<View>(R.id.event_strong_colour_background)
            viewHolder.gradient = convertView.findViewById<View>(R.id.event_gradient_background) as LinearLayout
            viewHolder.measure = convertView.findViewById<View>(R.id.speed_measure) as TextView
            viewHolder.playButton = convertView.findViewById<View>(R.id.play_button) as ImageView

            convertView.tag = viewHolder
        }

        val breakdown = getItem(position)!!

        // Read back from the tag on both paths, so new and recycled rows are filled the same way
        // below.
        viewHolder = convertView!!.tag as ViewHolder

        viewHolder.severity?.text = breakdown.display_text
        viewHolder.events?.text = breakdown.number_of_events

        // Plain string comparison: "0" or "-" dims the play button to half opacity, while a value
        // such as "00" does not match and stays fully opaque.
        if (breakdown.number_of_events=="0" || breakdown.number_of_events=="-") {
            viewHolder.playButton?.alpha = 0.5f
        } else {
            // Both branches set alpha, so a row dimmed earlier is restored when it is reused for
            // an item that has events.
            viewHolder.playButton?.alpha = 1f
        }

        // Color.parseColor throws IllegalArgumentException for a string it cannot read, so this
        // and the light colour below must be valid colour strings.
        viewHolder.strong?.setBackgroundColor(Color.parseColor(breakdown.displayColours.strong))
        viewHolder.measure?.text = breakdown.speed_unit

        // Two stops drawn left to right: the item's light colour fading to white.
        val gradientArray = intArrayOf(Color.parseColor(breakdown.displayColours.light), Color.WHITE)
        val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientArray)
        viewHolder.gradient?.background = gradient

        return convertView
    }
}
