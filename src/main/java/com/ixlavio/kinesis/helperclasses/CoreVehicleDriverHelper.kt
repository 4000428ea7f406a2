package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.baseclasses.BaseHelper
import com.ixlavio.kinesis.constants.Fleet_Type
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.models.vehiclemodels.GroupModel
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsGroupObject
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsObject
import com.ixlavio.kinesis.models.vehiclemodels.VehicleModel
import com.ixlavio.kinesis.views.activities.KinesisActivity

/**
 * The current customer with its permissions, and its fleet as the positions, telematics and
 * groups calls last delivered it. The "Cloned" getters hand out copies for screens that edit a
 * selection before applying it.
 */
class CoreVehicleDriverHelper : BaseHelper() {
    /** Raised when the vehicle selection changed, so the live map redraws the fleet. */
    var redisplayFleet = false
    /** Raised when a customer is chosen, so the live map zooms to the whole fleet. */
    var zoomMapToFleet = false
    /** The vehicle last tapped on the live map, for street view and the ETA. */
    var selectedVehicle: VehicleModel? = null

    /**
     * The lists are always replaced whole, never cleared in place, so a list handed out earlier
     * keeps its old contents after a new customer or list arrives.
     */
    private var vehicles = ArrayList<VehicleModel>()
    private var vehicleGroups = ArrayList<GroupModel>()
    private var telematics = ArrayList<TelematicsObject>()
    private var telematicsGroups = ArrayList<TelematicsGroupObject>()

    // Read from the customer table each time, so the permissions follow the stored customer.
    private val customer: Customer?
        get() = KinesisActivity.database?.customerDao()?.findCustomerByID(settings.readString(SettingsKeys.Customer_ID))

    fun SetCurrentCustomerName(name: String) {
        settings.writeString(SettingsKeys.Customer_Name, name)
    }

    /**
     * Makes the customer current and forgets the previous customer's fleet and the vehicle tapped on it.
     */
    fun SetCurrentCustomer(customerID: String) {
        // The customer getter reads Customer_ID on every access, so the permissions switch to the
        // new customer as soon as this is written.
        settings.writeString(SettingsKeys.Customer_ID, customerID)
        selectedVehicle = null
        vehicles = ArrayList()
        vehicleGroups = ArrayList()
        telematics = ArrayList()
        telematicsGroups = ArrayList()
    }

    /**
     * telematics_fleet_type 0, 1 and 2 are Non_Driver_ID, Driver_ID and Mixed_Fleet.
     */
    fun FleetType(): Fleet_Type = Fleet_Type.values().getOrElse(customer?.telematics_fleet_type ?: 0) { Fleet_Type.Non_Driver_ID }

    /**
     * A missing customer or an out-of-range fleet type counts as Non_Driver_ID, so neither is
     * treated as telematics.
     */
    fun IsTelematicsCustomer() = FleetType() != Fleet_Type.Non_Driver_ID
    /**
     * With no stored customer, every permission reads false.
     */
    fun CanCallGroups() = customer?.has_group_manage ?: false
    fun CanShowLiveMap() = customer?.has_live_map ?: false
    fun CanShowJH() = customer?.has_journey_history ?: false
    fun CanShowDP() = customer?.has_driver_performance ?: false
    fun IsAtomCustomer() = customer?.is_atom_only_customer ?: false
    fun IsCoreCustomer() = customer?.kinesis_core_customer ?: false

    /**
     * A fresh list from the server; vehicles already known keep the selection made on the
     * vehicle list.
     */
    fun SetCurrentVehicleList(list: ArrayList<VehicleModel>) {
        // Vehicles are matched by service_id, and the incoming object takes the old visible flag.
        // Vehicles new to the list keep the flag they arrived with.
        for (vehicle in list) {
            vehicles.find { it.service_id == vehicle.service_id }?.let { vehicle.visible = it.visible }
        }
        vehicles = list
    }

    /** The list as the vehicle selection screen leaves it. */
    fun UpdateCurrentVehicleList(list: ArrayList<VehicleModel>) {
        // Taken as given; no visible flags are carried over.
        vehicles = list
    }

    fun SetCurrentVehicleGroup(groups: ArrayList<GroupModel>) {
        vehicleGroups = groups
    }

    fun SetCurrentTelematicsList(list: ArrayList<TelematicsObject>) {
        telematics = list
    }

    fun SetCurrentTelematicsGroup(groups: ArrayList<TelematicsGroupObject>) {
        telematicsGroups = groups
    }

    /**
     * These hand out the live lists, so changes made through them change the helper's state.
     */
    fun GetCurrentVehicleList() = vehicles
    fun GetCurrentVehicleGroupList() = vehicleGroups
    fun GetCurrentTelematicsList() = telematics

    /**
     * Edits to the copies stay off the helper until UpdateCurrentVehicleList hands them back.
     */
    fun GetCurrentVehicleListCloned() = ArrayList(vehicles.map { it.copy() })
    fun GetCurrentVehicleGroupsCloned() = ArrayList(vehicleGroups.map { it.copy() })

    /**
     * Driver groups are the telematics groups of type "3"; type "2" groups are device groups.
     */
    fun GetCurrentDriverGroupsCloned() = ArrayList(telematicsGroups.filter { it.type == "3" }.map { it.CreateGroupModel() })

    companion object {
        @JvmField val instance = CoreVehicleDriverHelper()
        fun getInstance() = instance
    }
}
