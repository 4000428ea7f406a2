/*
 * Receives Firebase Cloud Messaging callbacks and turns an incoming message into a system
 * notification that opens KinesisActivity. onMessageReceived logs the message and hands it to
 * sendNotification, which copies the data payload into the launch Intent's extras, wraps that
 * Intent in a PendingIntent, makes sure the channel exists, and then posts the notification. A
 * message without a notification part shows nothing, though its extras are copied and the channel
 * is still created.
 */
package com.ixlavio.kinesis.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.views.activities.KinesisActivity

class FCMService : FirebaseMessagingService() {

    /**
     * Only logs the new token; nothing here stores it or sends it anywhere.
     */
    override fun onNewToken(token: String?) {
        LoggingService.getSharedService().Log("Refreshed token: $token")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {

        super.onMessageReceived(remoteMessage)
        // A null message is ignored, so nothing is logged or shown.
        remoteMessage?.let {
            LoggingService.getSharedService().Log("From: ${it.from}")
            LoggingService.getSharedService().Log("Notification Message Body: ${it.data}")

            sendNotification(it)
        }
    }

    private fun sendNotification(remoteMessage: RemoteMessage) {
        // With CLEAR_TOP, if KinesisActivity is already in the task, the activities above it are
        // closed instead of another copy being stacked on top.
        val intent = Intent(this, KinesisActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        remoteMessage.data?.let{
            for ((k,v) in it) {
                LoggingService.getSharedService().Log("Adding $k - $v")

                // Each data key becomes a String extra, so the activity reads the payload back
                // under the same keys.
                intent.putExtra(k, v)
            }
        }

        // Request code 0 is fixed and extras do not count when intents are matched, so each
        // message shares one PendingIntent slot; FLAG_UPDATE_CURRENT puts this message's extras in
        // it. FLAG_ONE_SHOT means it can be used only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_UPDATE_CURRENT)

        createNotificationChannel()
        val channelId = getString(R.string.channel_id)
        val channelName = getString(R.string.channel_name)
        // Only messages with a notification part reach the user; data-only messages end here.
        remoteMessage.notification?.let {
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentText(it.body)
                .setContentTitle(it.title)
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT)
                notificationManager.createNotificationChannel(channel)
            }

            // The fixed ID 0 makes each new notification replace the previous one instead of
            // adding another.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }

    fun createNotificationChannel() {
        // Channels exist only from API 26 (Android 8.0); on older versions NotificationCompat
        // ignores the channel ID and nothing is registered.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channelName = getString(R.string.channel_name)
            val channelId = getString(R.string.channel_id)
            val channelDescription = getString(R.string.channel_description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, channelName, importance).apply {
                description = channelDescription
            }
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering an ID that already exists creates no duplicate, so this can run for
            // every message.
            notificationManager.createNotificationChannel(channel)
        }
    }
}
