/*
 * Turns each EventSummaryStatistics item into a driver row showing speeding score, driver name and
 * vehicle registration, coloured from the score. The row layout is inflated only when no recycled
 * view is given, and its child views are cached in a ViewHolder on the view's tag.
 * EventScoreToColourObject maps the score to a strong resource, used as a background resource, and
 * a light resource that is resolved to a colour and faded to white in a gradient. Each bind also
 * writes the driver's name and score to LoggingService.
 */
package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.EventScoreToColourObject
import com.ixlavio.kinesis.models.performance.EventSummaryStatistics

class SelectSpeedingDriverAdapter(
    private val mActivity: Activity,
    values: List<EventSummaryStatistics>
    ) : ArrayAdapter<EventSummaryStatistics>(mActivity, R.layout.list_select_performance_driver, values) {

    val settings: SettingHelper? = SettingHelper.getInstance()
    class ViewHolder {
        var score: TextView? = null
        var driver: TextView? = null
        var reg: TextView? = null
        var strong: View? = null
        var gradient: LinearLayout? = null
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        var viewHolder: ViewHolder

        // Only a fresh row is inflated and given a holder; a recycled row keeps the one on its
        // tag.
        if (convertView == null) {

            convertView = mActivity.layoutInflater.inflate(R.layout.list_select_performance_driver, null)

            viewHolder = ViewHolder()
            viewHolder.score = convertView.findViewById<View>(R.id.driver_select_text_1) as TextView
            viewHolder.driver = convertView.findViewById<View>(R.id.driver_select_text_2) as TextView
            viewHolder.reg = convertView.findViewById<View>(R.id.driver_select_text_3) as TextView
            viewHolder.strong = convertView.findViewById<View>(R.id.event_strong_colour_background)
            viewHolder.gradient = convertView.findViewById<View>(R.id.event_gradient_background) as LinearLayout

            convertView.tag = viewHolder
        }

        val eventSummaryStatistics = getItem(position)

        viewHolder = convertView!!.tag as ViewHolder

        // Runs on every bind, so scrolling a row back into view logs it again.
        LoggingService.sharedService.Log("Speeding for ${eventSummaryStatistics.driverName} = ${eventSummaryStatistics.speedingScore}")

        // The range is inclusive: 0 and 100 are shown as numbers, while -1 or 101 show "-".
        if (eventSummaryStatistics.speedingScore in 0..100) {
            viewHolder.score?.text = eventSummaryStatistics.speedingScore.toString()
        } else {
            viewHolder.score?.text = "-"
        }
        viewHolder.driver?.text = eventSummaryStatistics.driverName
        viewHolder.reg?.text = eventSummaryStatistics.vehicleRegistration

        // Colours come from the raw score, even when it falls outside 0..100 and the text shows
        // "-".
        val colours = EventScoreToColourObject(eventSummaryStatistics.speedingScore)
        viewHolder.strong?.setBackgroundResource(colours.strongInt)

        // Context.getColor(int) exists from API 23 (M); older devices go through
        // Resources.getColor instead.
        val light:Int= if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.getColor(colours.lightInt)
        } else {
            context.resources.getColor(colours.lightInt)
        }
        // Two stops drawn left to right: the resolved light colour fading to white.
        val gradientArray = intArrayOf(light, Color.WHITE)
        val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientArray)
        viewHolder.gradient?.background = gradient

        return convertView
    }
}
