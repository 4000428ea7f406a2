/*
 * Manages key-based settings rows. Writes run synchronously. Lookups come in three forms: a
 * Flowable of the whole table, a Flowable of one key, and a one-shot read of one key.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.Setting

import io.reactivex.Flowable

/**
 * interface to handle operation on Setting Table in DB
 */
@Dao
interface SettingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertSetting(setting: Setting)

    /**
     * Update finds the row by primary key. When no row matches, nothing changes, unlike
     * insertSetting, which adds the row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateSetting(setting: Setting)

    @Delete
    fun deleteSetting(setting: Setting)

    @Query("DELETE FROM setting")
    fun clearSettings()


    @Query("select * from setting")
    fun getAllSettings(): Flowable<List<Setting>>

    /**
     * Room's Flowable of a single entity emits nothing while no row has this key. It waits until a
     * matching row appears, instead of returning null as retrieveSettingByKey does.
     */
    @Query("select * from setting where key=:key ")
    fun findSettingByKey(key: String): Flowable<Setting>

    /**
     * Null when no setting has this key.
     */
    @Query("select * from setting where key=:key ")
    fun retrieveSettingByKey(key: String): Setting?


}
