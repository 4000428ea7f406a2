package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.JourneyHistoryHelper
import com.ixlavio.kinesis.helpermethods.GetIdlingScore
import com.ixlavio.kinesis.models.journeyhistorys.HistorySummary

/**
 * A driver's or vehicle's row: its name (the registration for a vehicle with no driver), the
 * registration with the distance and time driven, and the number of journeys.
 */
class JourneyHistoryDriverAdapter(private val mActivity: Activity, values: List<HistorySummary>) : ArrayAdapter<HistorySummary>(mActivity, R.layout.list_select_performance_driver, values) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused as it is. Every text below is set on each call, so nothing from
        // the previous item remains.
        val rowView = convertView ?: mActivity.layoutInflater.inflate(R.layout.list_select_performance_driver, null)
        // ArrayAdapter gives an item for every position it reports, and values holds no nulls.
        val summary = getItem(position)!!

        rowView.findViewById<TextView>(R.id.driver_select_text_1).text = summary.number_of_journeys.toString()
        rowView.findViewById<TextView>(R.id.driver_select_text_2).text = summary.driver_name.ifEmpty { summary.vehicle_registration }
        rowView.findViewById<TextView>(R.id.driver_select_text_3).text =
            "${summary.vehicle_registration}  ${summary.distance} ${JourneyHistoryHelper.instance.distanceToDisplay}  ${GetIdlingScore(summary.duration)}"
        return rowView
    }
}
