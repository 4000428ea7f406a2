package com.ixlavio.kinesis.interfaces

import com.ixlavio.kinesis.customcomponents.KinesisMenuButton

/**
 * Lets a holder be handed a menu button to show a count on; the button may be null.
 */
interface NotificationTileInterface {
    /// handles setting the notification tile to this object and displaying the number needed
    fun setNotificationTile(notificationTile: KinesisMenuButton?)
}
