/*
 * Fixes the event type to speeding and shows the breakdown with the speed severity adapter.
 * Loading, the header and tap handling come from the event selector.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.models.performance.DetailedReport
import com.ixlavio.kinesis.views.adapters.SelectSpeedSeverityAdapter

/**
 * The driver's speeding events for the range, by how far over the limit they were.
 */
open class DriverPerformanceSpeedingSelectorFragment : DriverPerformanceEventSelectorFragment() {

    override fun onResume() {
        // Set before super.onResume, because the parent's onResume builds the header and fetches
        // from currentSelectedEventType.
        performance.currentSelectedEventType = 13
        super.onResume()
    }

    override fun ShowReport(report: DetailedReport) {
        mActivity?.let { listView?.adapter = SelectSpeedSeverityAdapter(it, report.event_breakdowns) }
    }

    companion object {
        fun newInstance(index: Fragments) = DriverPerformanceSpeedingSelectorFragment().apply {
            fragmentID = index
            arguments = Bundle().apply { putInt("index", index.ordinal) }
        }
    }
}
