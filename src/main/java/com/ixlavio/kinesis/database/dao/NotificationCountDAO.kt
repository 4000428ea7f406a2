/*
 * Stores and observes the rows of notification_count. Inserts overwrite by primary key, the clear
 * query empties the table, and the observer re-emits the whole table whenever it changes.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.ixlavio.kinesis.database.entities.NotificationCount

import io.reactivex.Flowable

/**
 * Interface to handle Operation on NotificationCount Table in DB
 */
@Dao
interface NotificationCountDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCount(notification: NotificationCount)

    @Query("DELETE FROM notification_count")
    fun clearNotificationCount()

    /**
     * Emits a list, which is empty when the table has no rows, rather than a single number.
     */
    @Query("select * from notification_count")
    fun getNotificationCount(): Flowable<List<NotificationCount>>

}
