/*
 * Alert part of a notification; alertType is the value all filters and counts compare.
 */
package com.ixlavio.kinesis.models.notifications

data class NotificationAlertModel(
    var alertType: Int = -1,
    var alertName: String = ""
)
