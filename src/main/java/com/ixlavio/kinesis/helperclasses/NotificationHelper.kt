package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.database.entities.NotificationEntry

/**
 * The alert type chosen from the menu or a push message, and the alert opened from its list.
 */
class NotificationHelper {
    var selectedNotificationType = 0
    /**
     * An empty entry, not null, so screens can read it before an alert is opened. Its alertType is
     * -1.
     */
    var currentNotification = NotificationEntry()

    companion object {
        @JvmField val instance = NotificationHelper()
        fun getInstance() = instance
    }
}
