package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments

/**
 * The speeding events of the selected speed excess, listed as DriverPerformanceEventItemSelectorFragment does.
 */
class DriverPerformanceSpeedItemSelectorFragment : DriverPerformanceEventItemSelectorFragment() {

    companion object {
        /**
         * Taps go through the parent's SelectItem, so private speeding events do not open the map
         * either.
         */
        fun newInstance(index: Fragments) = DriverPerformanceSpeedItemSelectorFragment().apply {
            fragmentID = index
            arguments = Bundle().apply { putInt("index", index.ordinal) }
        }
    }
}
