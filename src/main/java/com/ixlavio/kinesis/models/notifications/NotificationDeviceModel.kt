/*
 * Holds a device's service id, driver name, vehicle registration and update time as strings, all
 * empty by default.
 */
package com.ixlavio.kinesis.models.notifications

data class NotificationDeviceModel(
    var serviceId: String = "",
    var driverName: String = "",
    var vehicleRegistration: String = "",
    var updatedAt: String = ""
)
