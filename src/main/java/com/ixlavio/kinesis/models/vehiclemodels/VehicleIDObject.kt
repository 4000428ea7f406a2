/*
 * Immutable value holder for an ID string, a search-type string, a Driver_ID_Type and an int
 * group.
 */
package com.ixlavio.kinesis.models.vehiclemodels

import com.ixlavio.kinesis.constants.Driver_ID_Type

/**
 * Every field has a default, so VehicleIDObject() yields empty strings, Service_ID_User and group
 * 0.
 */
data class VehicleIDObject(

    val iD: String = "",
    val iDSearchType: String = "",
    val driverIDType: Driver_ID_Type = Driver_ID_Type.Service_ID_User,
    val group: Int = 0
)
