/*
 * Pairs a message and success flag with the per-type counts.
 */
package com.ixlavio.kinesis.models.notifications

data class NotificationCountModel(
    var message: String = "",
    var success: Boolean = false,
    var data: NotificationCountDataModel = NotificationCountDataModel()
)
