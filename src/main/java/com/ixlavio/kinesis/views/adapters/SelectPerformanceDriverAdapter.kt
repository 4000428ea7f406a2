/*
 * Builds each driver row from an EventSummaryStatistics. The score text, name and registration
 * fill three text views, and a colour set chosen from the score paints a solid strip plus a
 * left-to-right fade from the light colour to white.
 */
package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helpermethods.EventScoreToColourObject
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.models.performance.EventSummaryStatistics

/**
 * Shows one row per driver with the overall driver score, name and registration, coloured by score.
 */
class SelectPerformanceDriverAdapter(
    private val mActivity: Activity,
    values: List<EventSummaryStatistics>
    ) : ArrayAdapter<EventSummaryStatistics>(mActivity, R.layout.list_select_performance_driver, values) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when the list passes one in; otherwise it inflates a new row
        // with no parent.
        val view = convertView ?: mActivity.layoutInflater.inflate(R.layout.list_select_performance_driver, null)
        val driverStat = getItem(position)!!

        // A missing score ("-" or "") counts as 1000: shown as "-" in the no-score colours
        val score = convertToInt(driverStat.driverScore, 1000)
        // Only 0 to 100 prints as a number. The 1000 fallback and any other out-of-range score
        // print as "-".
        view.findViewById<TextView>(R.id.driver_select_text_1).text = if (score in 0..100) score.toString() else "-"
        view.findViewById<TextView>(R.id.driver_select_text_2).text = driverStat.driverName
        view.findViewById<TextView>(R.id.driver_select_text_3).text = driverStat.vehicleRegistration

        // EventScoreToColourObject gets the same int, including 1000 for a missing score.
        val colours = EventScoreToColourObject(score)
        view.findViewById<View>(R.id.event_strong_colour_background).setBackgroundResource(colours.strongInt)
        // lightInt is a colour resource id, so getColor turns it into a colour value before it
        // goes into the gradient.
        view.findViewById<View>(R.id.event_gradient_background).background = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(ContextCompat.getColor(context, colours.lightInt), Color.WHITE))
        return view
    }
}
