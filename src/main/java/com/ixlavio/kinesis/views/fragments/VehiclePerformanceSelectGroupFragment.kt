package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments

/**
 * Vehicle performance's group picker: the fleet's vehicle groups, searchable; the chosen ones are
 * kept in vPerformance.groupsToSelect and Go opens the dates.
 */
class VehiclePerformanceSelectGroupFragment : DriverPerformanceSelectGroupFragment() {

    companion object {
        fun newInstance(sectionNumber: Fragments): VehiclePerformanceSelectGroupFragment {
            val fragment = VehiclePerformanceSelectGroupFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Go opens vehicle performance's dates.
     */
    override val datePicker = Fragments.Vehicle_Performance_Date_Picker_Fragment

    override fun keepGroups(chosen: ArrayList<String>) {
        vPerformance.groupsToSelect = chosen
    }

    /**
     * The positions chain is what loads the vehicle groups that fetchedGroups then reads from
     * core.
     */
    override fun fetchGroups() = CallNetworkPositions()

    override fun fetchedGroups() = core.GetCurrentVehicleGroupsCloned()
}
