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
import com.ixlavio.kinesis.helperclasses.MapHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.models.performance.DetailedReportEventBreakdowns

/**
 * Rows for the severity breakdown of a report: severity label, event count and the item's own
 * colours.
 */
class SelectEventSeverityAdapter (private val mActivity: Activity, values: ArrayList<DetailedReportEventBreakdowns>): ArrayAdapter<DetailedReportEventBreakdowns>(mActivity, R.layout.list_select_event_severity, values) {

    val settings = SettingHelper.getInstance()


    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        // Re-use the view created if view holder pattern is being used. If not, inflate a new one
        var view = convertView

        // Inflating the row from XML layout
        if (view == null) {

            // Inflate the view from the XML document and then apply the view holder pattern
            val inflater = mActivity.layoutInflater
            view = inflater.inflate(R.layout.list_select_event_severity, null)

            // Stores a reference to the views we want to update as we are re-using rows so it not necessary to findViewById() every time
            val holder = ViewHolder()
            holder.severity = view?.findViewById(R.id.event_select_text_1) as TextView
            holder.events = view?.findViewById(R.id.event_select_text_2) as TextView
            holder.events?.visibility = View.VISIBLE
            holder.strong = view?.findViewById(R.id.event_strong_colour_background)
            holder.gradient = view?.findViewById(R.id.event_gradient_background) as LinearLayout
            holder.playButton = view?.findViewById(R.id.play_button) as ImageView
            view?.tag = holder

        }

        // Get the severity breakdown being represented by the row from our list
        val item = getItem(position)

        // Update the views using the holder pattern
        val holder: ViewHolder = view?.tag as ViewHolder

        // With a null item nothing is rebound, so a recycled row keeps the previous row's content.
        if (item != null) {

            // Matching ignores case, so "LOW" and "low" both give wrd_low. Any other value falls
            // back to the first sub-item's severity through MapHelper. With no sub-items the label
            // stays blank.
            var stringID: Int = R.string.blank
            if (item.severity_level.equals("low", ignoreCase = true)) {
                stringID = R.string.wrd_low
            } else if (item.severity_level.equals("medium", ignoreCase = true)) {
                stringID = R.string.wrd_medium
            } else if (item.severity_level.equals("high", ignoreCase = true)) {
                stringID = R.string.wrd_high
            } else if (item.items.size > 0) {
                stringID = MapHelper.getInstance().findTextForSeverity(item.items[0].severity_level)
            }

            holder.severity?.setText(stringID)
            holder.events?.text = item.number_of_events

            // Only these three exact strings dim the play button to half opacity, so "00" or
            // "0:00" would not. Alpha goes back to 1 otherwise because rows are recycled.
            if (item.number_of_events == "0" || item.number_of_events == "-" || item.number_of_events == "00:00") {
                holder.playButton?.alpha = 0.5f
            }
            else {
                holder.playButton?.alpha = 1f
            }

            // Colours here come from each breakdown, so rows can differ from one another. An
            // unparseable colour string makes Color.parseColor throw.
            holder.strong?.setBackgroundColor(Color.parseColor(item.displayColours.strong))
            val colors = listOf(item.displayColours.light, "#ffffff")
            val colors2 = IntArray(2)
            for (i in 0..1) colors2[i] = Color.parseColor(colors[i])
            val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors2)
            holder.gradient?.background = gradient
        }

        return view

    }

    // Protects the cell from looking up references every time the view is recreated
    class ViewHolder {
        var severity: TextView? = null
        var events: TextView? = null
        var playButton : ImageView? = null
        var strong: View? = null
        var gradient : LinearLayout? = null
    }
}
