package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.models.filtercontainers.FilterDriver

/**
 * Vehicle performance's vehicle picker: Speeding's individual picker showing vehicles only, the
 * chosen service ids kept in vPerformance.vehiclesToSelect; Go opens the dates.
 */
class VehiclePerformanceSelectVehiclesFragment : SpeedSelectIndividualsFragment() {

    /**
     * Makes the inherited individual picker list vehicles instead of drivers.
     */
    override fun ShowsVehicles() = true

    override fun KeepSelection(chosen: List<FilterDriver>) {
        // Only service ids are kept; an empty selection stores an empty list and still opens the
        // dates.
        vPerformance.vehiclesToSelect = ArrayList(chosen.map { it.serviceID })
        NavigateTo(Fragments.Vehicle_Performance_Date_Picker_Fragment)
    }

    companion object {
        fun newInstance(sectionNumber: Fragments): VehiclePerformanceSelectVehiclesFragment {
            val fragment = VehiclePerformanceSelectVehiclesFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
