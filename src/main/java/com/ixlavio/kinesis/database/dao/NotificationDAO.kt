/*
 * Reads and writes notification rows. It offers one-shot list queries for synchronous callers and
 * Flowable variants that Room re-runs after every change to the notification table. Rows can be
 * filtered by the viewed and uploaded flags, which are compared with 1, by the integer severity
 * column, or picked out by guid.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.NotificationEntry

import io.reactivex.Flowable

import java.util.ArrayList

/**
 * Interface to handle Operation on Notification Table in DB
 */
@Dao
interface NotificationDAO {
    /**
     * With REPLACE, inserting a notification whose primary key already exists replaces the stored
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotification(notification: NotificationEntry)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotifications(notifications: ArrayList<NotificationEntry>)


    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateNotification(notification: NotificationEntry)

    /**
     * Deleting a guid that has no row changes nothing and raises no error.
     */
    @Query("DELETE FROM notification where guid=:id")
    fun deleteNotificationWith(id: String)

    @Query("DELETE FROM notification")
    fun clearNotifications()


    @Query("select * from notification")
    fun observeAllNotifications(): Flowable<List<NotificationEntry>>

    /**
     * Leaves out rows whose viewed column holds 0 or NULL.
     */
    @Query("select * from notification WHERE viewed = 1")
    fun getReadNotifications(): List<NotificationEntry>

    @Query("select * from notification WHERE uploaded = 1")
    fun getUploadedNotifications(): List<NotificationEntry>

    /**
     * Uses the same filter as getNotifications, but the Flowable first emits the current list and
     * then a fresh one after each write to the table, until the subscriber disposes of it.
     */
    @Query("select * from notification WHERE severity =:ofType")
    fun getSubscribeableNotifications(ofType: Int): Flowable<List<NotificationEntry>>

    @Query("select * from notification WHERE severity =:ofType")
    fun getNotifications(ofType: Int): List<NotificationEntry>

    @Query("select * from notification")
    fun getAllNotifications(): List<NotificationEntry>

    /**
     * Returns null when no notification has this guid.
     */
    @Query("select * from notification where guid=:id")
    fun findNotificationByID(id: String): NotificationEntry?


}
