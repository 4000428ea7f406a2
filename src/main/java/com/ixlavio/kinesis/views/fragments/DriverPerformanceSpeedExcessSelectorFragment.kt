/*
 * Adds only its own factory to the speeding selector, so it sets type 13 and lists speed
 * severities exactly as that selector does, under a separate fragment id.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments

/**
 * The speeding events by speed excess, as DriverPerformanceSpeedingSelectorFragment lists them.
 */
class DriverPerformanceSpeedExcessSelectorFragment : DriverPerformanceSpeedingSelectorFragment() {

    companion object {
        fun newInstance(index: Fragments) = DriverPerformanceSpeedExcessSelectorFragment().apply {
            fragmentID = index
            arguments = Bundle().apply { putInt("index", index.ordinal) }
        }
    }
}
