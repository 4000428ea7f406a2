/*
 * Supplies the driver or vehicle list to the shared individual picker and keeps the user's choice
 * for the journey search. byVehicle holds for an Individual_Vehicle search and for any customer
 * without telematics. In that case every listed vehicle is offered; otherwise only drivers are.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.models.filtercontainers.FilterDriver

/**
 * The fleet's drivers, or its vehicles when searching by individual vehicle or for fleets without
 * driver ids; those chosen are kept in JourneyHistoryHelper.driversToSelect or vehiclesToSelect.
 */
class JourneyHistorySelectIndividualsFragment : SpeedSelectIndividualsFragment() {

    private val byVehicle get() = history.sortType == Journey_Sort_Type.Individual_Vehicle || !core.IsTelematicsCustomer()

    companion object {
        fun newInstance(sectionNumber: Fragments): JourneyHistorySelectIndividualsFragment {
            val fragment = JourneyHistorySelectIndividualsFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x",sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun ShowsVehicles() = byVehicle

    override fun Individuals() = if (byVehicle) {
        ArrayList(core.GetCurrentVehicleList().map { FilterDriver(serviceID = it.service_id, driverID = it.driver_id, driverName = it.driver_name, registration = it.vehicle_registration) })
    } else {
        // Only telematics entries with a driver id are offered as drivers.
        ArrayList(core.GetCurrentTelematicsList().filter { it.driver_id.isNotEmpty() }
            .map { FilterDriver(serviceID = it.service_id, driverID = it.driver_id, driverName = it.driver_name, registration = it.vehicle_registration) })
    }

    override fun KeepSelection(chosen: List<FilterDriver>) {
        // One list takes the chosen ids and the other is emptied, so CallJourneyHistory's
        // individual case sends ids under either drivers or services.
        history.driversToSelect = if (byVehicle) ArrayList() else ArrayList(chosen.map { it.driverID })
        history.vehiclesToSelect = if (byVehicle) ArrayList(chosen.map { it.serviceID }) else ArrayList()
        NavigateTo(Fragments.Journey_History_Date_Picker_Fragment)
    }
}
