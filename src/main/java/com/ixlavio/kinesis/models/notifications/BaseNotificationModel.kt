/*
 * Turns the notification items under data into database entries, merging each with its stored
 * copy, and answers filter and count queries over the same in-memory list. process reads the
 * stored notifications once and builds one NotificationEntry per item. Where exactly one stored
 * row matches, it carries over local flags; it marks types outside
 * Constants.ALLOWED_NOTIFICATION_TYPES as read, then inserts the whole batch in one call. The
 * fetch and count methods only read data.items and never touch the database, so their isRead tests
 * use each item's own flag, not any merged local state.
 */
package com.ixlavio.kinesis.models.notifications

import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.views.activities.KinesisActivity

data class BaseNotificationModel(
    var data: BaseNotificationCollectionModel = BaseNotificationCollectionModel()
) {

    fun process() {
        // Loaded once before the loop rather than per item; if the database or DAO is null, no
        // stored state is merged and the insert at the end is skipped as well.
        val existingNotifications = KinesisActivity.database?.notificationDao()?.getAllNotifications()
        val newNotifications: ArrayList<NotificationEntry> = arrayListOf()
        val permittedTypes = Constants.ALLOWED_NOTIFICATION_TYPES

        data.items?.forEach {
            // Every flag starts from the server item's values; the merge below may overwrite some
            // of them with the stored entry's.
            val newNotification = NotificationEntry(
                    notificationId = it.notificationId,
                    isSent = it.isSent,
                    isSeen = it.isSeen,
                    isRead = it.isRead,
                    isConfirmed = it.isRead,
                    isUploaded = it.isRead,
                    alertType = it.data.alert.alertType,
                    alertName = it.data.alert.alertName,
                    speed = it.data.event.speed,
                    roadSpeedLimit = it.data.event.roadSpeedLimit,
                    odometerValue = it.data.event.odometerValue,
                    journeyStartLongitude = it.data.event.journeyStartLongitude,
                    journeyStartLatitude = it.data.event.journeyStartLatitude,
                    dateTime = it.data.event.dateTime,
                    alertTypeId = it.data.event.alertTypeId,
                    address = it.data.event.address,
                    pulseAlertId = it.data.event.pulseAlertId,
                    timestamp = it.data.event.timestamp,
                    latitude = it.data.event.latitude,
                    longitude = it.data.event.longitude,
                    serviceId = it.data.device.serviceId,
                    driverName = it.data.device.driverName,
                    vehicleRegistration = it.data.device.vehicleRegistration,
                    updatedAt = it.data.device.updatedAt,
                    speedUnit = it.data.event.speedUnit,
                    odometerUnit = it.data.event.odometerUnit
                )

            // Keep the locally stored state of a notification that is already known
            existingNotifications?.filter { entity ->
                entity.notificationId == it.notificationId
            }?.let { storedEntries ->
                if (storedEntries.size == 1) {
                    // A stored entry that is read keeps its read, seen and sent flags over the
                    // server's; a stored unread entry leaves the server's flags in place.
                    if (storedEntries.first().isRead) {
                        newNotification.isRead = storedEntries.first().isRead
                        newNotification.isSeen = storedEntries.first().isSeen
                        newNotification.isSent = storedEntries.first().isSent
                    }
                    // Confirmed and uploaded are taken from the stored entry whether or not it is
                    // read; with zero matches, or with two or more rows sharing the id, nothing is
                    // copied and the server values stand.
                    newNotification.isConfirmed = storedEntries.first().isConfirmed
                    newNotification.isUploaded = storedEntries.first().isUploaded
                }
            }

            // Runs after the merge so it wins: an unread item whose alertType is not in the
            // allowed set is stored with isRead true, even if both the stored and server copies
            // were unread.
            if (!permittedTypes.contains(newNotification.alertType)) {
                newNotification.isRead = true
            }

            newNotifications.add(newNotification)
        }
        // One batch insert after the loop that includes entries of every type; an empty items list
        // still makes the call with an empty list.
        KinesisActivity.database?.notificationDao()?.insertNotifications(newNotifications)
    }

    /**
     * Returns unread items of exactly the given alertType, in list order, judged by the item's own
     * isRead.
     */
    fun fetchNotifications(ofType: Int): ArrayList<NotificationModel> {
        val returnValue: ArrayList<NotificationModel> = arrayListOf()

        data.items.forEach {
            if (it.data.alert.alertType == ofType) {
                if (!it.isRead) {
                    returnValue.add(it)
                }
            }
        }

        return returnValue
    }

    /**
     * Same filter as fetchNotifications without the unread check, so read items are included too.
     */
    fun fetchAllNotifications(ofType: Int): ArrayList<NotificationModel> {
        val returnValue: ArrayList<NotificationModel> = arrayListOf()

        data.items.forEach {
            if (it.data.alert.alertType == ofType) {
                returnValue.add(it)
            }
        }

        return returnValue
    }

    /**
     * Counts unread items whose type is in the allowed set; e.g. with types 1 and 2 allowed, items
     * (type 1 unread, type 2 read, type 5 unread) give 1.
     */
    fun countValidItems(): Int {
        var returnValue = 0
        val allowedTypes = Constants.ALLOWED_NOTIFICATION_TYPES

        data.items.forEach {
            if (allowedTypes.contains(it.data.alert.alertType)) {
                if (!it.isRead) {
                    returnValue += 1
                }
            }
        }

        return returnValue
    }

    /**
     * Counts unread items of one type with no allowed-set check, so a type outside
     * Constants.ALLOWED_NOTIFICATION_TYPES can still give a nonzero result.
     */
    fun countValidItems(ofType: Int): Int {
        var returnValue = 0

        data.items.forEach {
            if (it.data.alert.alertType == ofType) {
                if (!it.isRead) {
                    returnValue += 1
                }
            }
        }

        return returnValue
    }

    /**
     * Counts every item of the type, read or not, matching the size of
     * fetchAllNotifications(ofType).
     */
    fun countAllItems(ofType: Int): Int {
        var returnValue = 0

        data.items.forEach {
            if (it.data.alert.alertType == ofType) {
                returnValue += 1
            }
        }

        return returnValue
    }

}
