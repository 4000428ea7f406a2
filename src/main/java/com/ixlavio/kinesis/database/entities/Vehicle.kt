package com.ixlavio.kinesis.database.entities

/**
 * A vehicle position row; groups, device_groups and driver_groups hold the model's lists flattened
 * into one string.
 */
data class Vehicle(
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
    var groups: String = "",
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
    var device_groups: String = "",
    var vehicle_registration: String = "",
    var driver_groups: String = "",
    var visible: Boolean = true,
    var type: String = "",
)
