/*
 * Holds the list of notification items that BaseNotificationModel reads and stores.
 */
package com.ixlavio.kinesis.models.notifications

data class BaseNotificationCollectionModel(
    var items: ArrayList<NotificationModel> = ArrayList()
)
