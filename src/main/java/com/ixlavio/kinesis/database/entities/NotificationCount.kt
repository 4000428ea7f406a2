/*
 * Holds notification counts per category under an id, each defaulting to zero.
 */
package com.ixlavio.kinesis.database.entities

data class NotificationCount(
    var id: Int = 0,
    var speeding: Int = 0,
    var oOH: Int = 0,
    var mileage: Int = 0,
    var geofence: Int = 0,
    var idling: Int = 0,
    var powerLoss: Int = 0,
)
