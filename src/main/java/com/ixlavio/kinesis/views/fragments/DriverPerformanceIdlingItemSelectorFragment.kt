package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.models.performance.DetailedReport
import com.ixlavio.kinesis.views.adapters.SelectIdlingItemAdapter

/**
 * All the driver's idling events for the range with their length. An event opens its map.
 */
class DriverPerformanceIdlingItemSelectorFragment : DriverPerformanceEventItemSelectorFragment() {

    /**
     * Unlike the parent, this lists every item in the report rather than one severity's breakdown.
     * Taps still go through the parent's SelectItem, so private events stay closed.
     */
    override fun ShowReport(report: DetailedReport) {
        mActivity?.let { listView?.adapter = SelectIdlingItemAdapter(it, report.items) }
    }

    companion object {
        fun newInstance(index: Fragments) = DriverPerformanceIdlingItemSelectorFragment().apply {
            fragmentID = index
            arguments = Bundle().apply { putInt("index", index.ordinal) }
        }
    }
}
