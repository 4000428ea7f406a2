package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type

/**
 * The driver groups, or the vehicle groups when searching by vehicle group or for fleets without
 * driver ids; the groups chosen are kept in JourneyHistoryHelper.groupsToSelect.
 */
class JourneyHistorySelectGroupFragment : DriverPerformanceSelectGroupFragment() {

    /**
     * By vehicle for a vehicle group search, or for any fleet that is not a telematics fleet,
     * which has only device groups. This matches the device_groups key CallJourneyHistory sends.
     */
    private val byVehicle get() = history.sortType == Journey_Sort_Type.Vehicle_Group || !core.IsTelematicsCustomer()

    companion object {
        fun newInstance(sectionNumber: Fragments): JourneyHistorySelectGroupFragment {
            val fragment = JourneyHistorySelectGroupFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x",sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override val datePicker = Fragments.Journey_History_Date_Picker_Fragment

    override fun keepGroups(chosen: ArrayList<String>) {
        history.groupsToSelect = chosen
    }

    /**
     * Vehicle groups arrive with the positions call; driver groups come from the telematics groups
     * call.
     */
    override fun fetchGroups() = if (byVehicle) CallNetworkPositions() else CallTelematicGroups()

    override fun fetchedGroups() = if (byVehicle) core.GetCurrentVehicleGroupsCloned() else core.GetCurrentDriverGroupsCloned()
}
