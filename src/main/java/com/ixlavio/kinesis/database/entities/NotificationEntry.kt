package com.ixlavio.kinesis.database.entities

/**
 * One alert as stored on the device; the five flags track its local state (sent, seen, read,
 * confirmed to the server, uploaded).
 */
data class NotificationEntry(
    var notificationId: String = "",
    var isSent: Boolean = false,
    var isSeen: Boolean = false,
    var isRead: Boolean = false,
    var isConfirmed: Boolean = false,
    var isUploaded: Boolean = false,
    var alertType: Int = -1,
    var alertName: String = "",
    var speed: Int = 0,
    var roadSpeedLimit: Int = 0,
    var odometerValue: Long = 0,
    var journeyStartLongitude: Double = 0.0,
    var journeyStartLatitude: Double = 0.0,
    var dateTime: String = "",
    var alertTypeId: Int = -1,
    var address: String = "",
    var pulseAlertId: String = "",
    var timestamp: Long = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var serviceId: String = "",
    var driverName: String = "",
    var vehicleRegistration: String = "",
    var updatedAt: String = "",
    var speedUnit: String = "",
    var odometerUnit: String = "",
)
