package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments

/**
 * Vehicle performance's dates: Speeding's date picker keeping the preset and the dates in
 * vPerformance; Go opens the vehicle list.
 */
class VehiclePerformanceDatePickerFragment : SpeedDatePickerFragment() {

    override fun onResume() {
        // Picker type 2 leaves the driver performance and history ranges alone; the bar starts
        // at vPerformance's preset
        selectedPickerType = 2
        // indexOfFirst gives -1 when the preset is not among dateRanges; both fields are set
        // before super.onResume runs.
        currentDateRangeIndex = dateRanges.indexOfFirst { it.rangeID == vPerformance.getCurrentDateRange() }
        super.onResume()
    }

    override fun UpdateFragment() {
        // The chosen preset is kept in vPerformance only.
        vPerformance.setCurrentDateRange(currentDateRange.rangeID)
    }

    override fun SelectRange(start: String, end: String) {
        vPerformance.startDate = start
        vPerformance.endDate = end
        // The dates are stored before navigating, so the vehicle list opens with them in place.
        NavigateTo(Fragments.Vehicle_Performance)
    }

    companion object {
        fun newInstance(sectionNumber: Fragments): VehiclePerformanceDatePickerFragment {
            val fragment = VehiclePerformanceDatePickerFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
