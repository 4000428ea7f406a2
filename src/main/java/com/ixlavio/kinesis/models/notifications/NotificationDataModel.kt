/*
 * Groups the alert, device and event parts that process() copies field by field into a
 * NotificationEntry.
 */
package com.ixlavio.kinesis.models.notifications

data class NotificationDataModel(
    var alert: NotificationAlertModel = NotificationAlertModel(),
    var device: NotificationDeviceModel = NotificationDeviceModel(),
    var event: NotificationEventModel = NotificationEventModel()
)
