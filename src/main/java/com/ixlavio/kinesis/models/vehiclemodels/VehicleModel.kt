package com.ixlavio.kinesis.models.vehiclemodels

/**
 * One device of the positions reply. visible is the app's own selection flag, so every vehicle
 * starts selected.
 */
data class VehicleModel(
    var id: Int = 0,
    var private_vehicle: Boolean = false,
    var driver_id: String = "",
    var post_code: String = "",
    var speed: Int = 0,
    var lon: Double = 0.0,
    var driver_name: String = "",
    var direction: Double = 0.0,
    var mobile_phone: String = "",
    var speed_measure_text: String = "",
    var groups: ArrayList<String> = arrayListOf(),
    var service_id: String = "",
    var lat: Double = 0.0,
    var device_group_color: String = "",
    var town: String = "",
    var driver_name_list_display: String = "",
    var country: String = "",
    var driver_group_color: String = "",
    var group_color: String = "",
    var street: String = "",
    var ignition: String = "",
    var time: String = "",
    var device_groups: ArrayList<String> = arrayListOf(),
    var vehicle_registration: String = "",
    var driver_groups: ArrayList<String> = arrayListOf(),
    var visible: Boolean = true,
    var type: String = "",
) {
    /** Selected when it is in one of the ticked device groups. */
    fun SelectForGroup(groups: List<GroupModel>) {
        // This overwrites visible instead of adding to it. An empty list, or no ticked group
        // holding the vehicle, deselects it.
        visible = groups.any { it.visible && device_groups.contains(it.id) }
    }

    /** Selected when its driver is in one of the ticked driver groups. */
    fun SelectForDriverGroup(groups: List<GroupModel>) {
        // This matches on driver_groups, not device_groups, so the same group list can select
        // different vehicles than SelectForGroup.
        visible = groups.any { it.visible && driver_groups.contains(it.id) }
    }
}
