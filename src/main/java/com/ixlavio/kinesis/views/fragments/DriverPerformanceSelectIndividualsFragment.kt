/*
 * Reuses the speeding individual picker and overrides only KeepSelection. It splits the chosen
 * entries into driver ids and vehicle service ids for driver performance, then opens driver
 * performance's date picker.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.models.filtercontainers.FilterDriver

/**
 * Driver performance's individual picker: Speeding's, the chosen drivers and vehicles kept in
 * performance as there; Go opens driver performance's dates.
 */
class DriverPerformanceSelectIndividualsFragment : SpeedSelectIndividualsFragment() {

    override fun KeepSelection(chosen: List<FilterDriver>) {
        // Each chosen entry lands in exactly one list: entries with a non-empty driverID go to
        // drivers by that id, and the rest go to vehicles by serviceID.
        performance.driversToSelect = ArrayList(chosen.filter { it.driverID.isNotEmpty() }.map { it.driverID })
        performance.vehiclesToSelect = ArrayList(chosen.filter { it.driverID.isEmpty() }.map { it.serviceID })
        NavigateTo(Fragments.Driver_Performance_Date_Picker)
    }

    companion object {
        fun newInstance(sectionNumber: Fragments): DriverPerformanceSelectIndividualsFragment {
            val fragment = DriverPerformanceSelectIndividualsFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
