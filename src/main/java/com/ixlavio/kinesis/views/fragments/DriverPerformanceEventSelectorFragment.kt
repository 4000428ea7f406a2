/*
 * Shows one event type's breakdown for the chosen date range as severity rows and drives the
 * drill-down from them. onCreateView wires the date picker and sends list taps to SelectItem.
 * onResume clears the list, writes the header and calls GetIndividualSummaries. parseSuccess acts
 * only when networkCall is Get_Event_Breakdown: it decodes driverSummary and, on the UI thread,
 * passes the selected type's report to ShowReport. Subclasses override ShowReport and SelectItem
 * to change the rows and the tap, and keep the rest. Choices pass between screens through the
 * shared performance object.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.helpermethods.shortTitleForEvent
import com.ixlavio.kinesis.models.performance.DetailedReport
import com.ixlavio.kinesis.models.performance.DetailedReportEventBreakdowns
import com.ixlavio.kinesis.models.performance.EventSummary
import com.ixlavio.kinesis.views.adapters.SelectEventSeverityAdapter

/**
 * The driver's events of the selected type for the range, by severity. A severity opens its events
 * in the colours of its row.
 */
open class DriverPerformanceEventSelectorFragment : BaseDatePickerFragment() {

    /**
     * Nullable and set in onCreateView, so the ?. calls in onResume and ShowReport do nothing
     * before the view exists.
     */
    var listView: ListView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_driver_performance_event_list, container, false) as LinearLayout

        SetUpDatePicker(rootView)

        listView = rootView.findViewById(R.id.event_list)
        // getItemAtPosition returns the current adapter's item, so SelectItem receives whatever
        // type that adapter holds, and each override casts to its own type.
        listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            SelectItem(parent.getItemAtPosition(position))
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Stale rows are cleared while the events of the current range load.
        listView?.adapter = null
        view?.findViewById<TextView>(R.id.event_list_header)?.text =
                performance.titleToShow + " - " + getString(shortTitleForEvent(performance.currentSelectedEventType))
        GetIndividualSummaries()
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        if (networkCall == NetworkCalls.Get_Event_Breakdown) {
            try {
                // A malformed response is logged and a default EventSummary is used instead, so
                // the list is still refreshed rather than left cleared by onResume.
                driverSummary = gson.fromJson(response, EventSummary::class.java)
            } catch (e: Exception) {
                e.message?.let { log.LogError(it) }
                driverSummary = EventSummary()
            }
            // The adapter is changed only through runOnUiThread. If activity is already null, the
            // parsed result is not shown.
            activity?.runOnUiThread {
                ShowReport(driverSummary.reportFor(performance.currentSelectedEventType))
            }
        }
    }

    open fun ShowReport(report: DetailedReport) {
        mActivity?.let { listView?.adapter = SelectEventSeverityAdapter(it, report.event_breakdowns) }
    }

    /**
     * A severity without events opens nothing; speeding events have their own list.
     */
    open fun SelectItem(item: Any) {
        val breakdown = item as DetailedReportEventBreakdowns
        if (breakdown.items.isEmpty()) return
        // Severity and colours are stored before navigating, because the item selector picks its
        // rows by matching currentSeverity.
        performance.currentSeverity = breakdown.severity_level
        performance.currentColours = breakdown.displayColours
        // 13 is the type the speeding selector sets in its onResume, so severity rows under it
        // open the speed item list.
        NavigateTo(if (performance.currentSelectedEventType == 13) Fragments.Driver_Performance_Speed_Item_Selector
                   else Fragments.Driver_Performance_Event_Item_Selector)
    }

    override fun UpdateFragment() {
        // Unlike onResume, this refetches without clearing the list or rewriting the header.
        GetIndividualSummaries()
    }

    companion object {
        fun newInstance(index: Fragments) = DriverPerformanceEventSelectorFragment().apply {
            fragmentID = index
            arguments = Bundle().apply { putInt("index", index.ordinal) }
        }
    }
}
