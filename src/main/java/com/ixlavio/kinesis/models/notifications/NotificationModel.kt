/*
 * Holds a notification id, sent, seen and read flags that start false, and a data model made by
 * its no-argument constructor.
 */
package com.ixlavio.kinesis.models.notifications

data class NotificationModel(
    var notificationId: String = "",
    var isSent: Boolean = false,
    var isSeen: Boolean = false,
    var isRead: Boolean = false,
    var data: NotificationDataModel = NotificationDataModel()
)
