/*
 * A speed date picker that saves the chosen range as the driver performance start and end dates,
 * then moves on.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments

/**
 * Driver performance's dates: Speeding's date picker (picker type 0, kept in performance); Go
 * opens the driver list.
 */
class DriverPerformanceDatePickerFragment : SpeedDatePickerFragment() {

    /**
     * Both dates are stored, because CallAllDrivers sends explicit dates only when both are
     * non-empty.
     */
    override fun SelectRange(start: String, end: String) {
        performance.startDate = start
        performance.endDate = end
        NavigateTo(Fragments.Driver_Performance_Select_Driver)
    }

    companion object {
        /**
         * Also stores the section's ordinal under "x" in the arguments.
         */
        fun newInstance(sectionNumber: Fragments): DriverPerformanceDatePickerFragment {
            val fragment = DriverPerformanceDatePickerFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
