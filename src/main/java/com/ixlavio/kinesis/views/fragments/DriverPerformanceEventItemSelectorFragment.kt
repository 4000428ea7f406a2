/*
 * Lists the individual events of one severity band and opens the event map for a tapped event. It
 * reuses the parent selector's list, header, click wiring and fetch, and overrides only three
 * things: how a report becomes rows, the title, and what a tap does. It reads currentSeverity and
 * currentSelectedEventType, which earlier screens set, and stores currentEvent for the screens
 * that follow.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helpermethods.titleForEvent
import com.ixlavio.kinesis.models.performance.DetailedReport
import com.ixlavio.kinesis.models.performance.DetailedReportItem
import com.ixlavio.kinesis.views.adapters.SelectEventItemAdapter

/**
 * The events of the selected severity. An event opens its map, except a private one.
 */
open class DriverPerformanceEventItemSelectorFragment : DriverPerformanceEventSelectorFragment() {

    override fun onResume() {
        super.onResume()
        // super.onResume runs first, so the parent's list reset, header text and fetch happen
        // before this title is added.
        mActivity?.let { AddTitle(it.getString(titleForEvent(performance.currentSelectedEventType))) }
    }

    override fun ShowReport(report: DetailedReport) {
        // Takes the first breakdown whose severity matches. If none matches, for example after the
        // range changed, an empty list is shown instead of failing.
        val items = report.event_breakdowns.firstOrNull { it.severity_level == performance.currentSeverity }?.items ?: ArrayList()
        mActivity?.let { listView?.adapter = SelectEventItemAdapter(it, items) }
    }

    override fun SelectItem(item: Any) {
        val event = item as DetailedReportItem
        // A private event changes neither currentEvent nor the screen.
        if (event.is_private) return
        // currentEvent must be set before navigating, because the street view screen reads
        // performance.currentEvent to centre its map.
        performance.currentEvent = event
        NavigateTo(Fragments.Driver_Performance_Event_Map)
    }

    companion object {
        fun newInstance(index: Fragments) = DriverPerformanceEventItemSelectorFragment().apply {
            fragmentID = index
            arguments = Bundle().apply { putInt("index", index.ordinal) }
        }
    }
}
