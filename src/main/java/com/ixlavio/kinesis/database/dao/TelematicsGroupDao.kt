/*
 * Runs synchronous create, update, delete and read operations on telematics_group. Lookups by
 * integer id return null when nothing matches, and the clear query removes every group at once.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.TelematicsGroup

/**
 * Interface to handles TelematicsGroups Table Operation for DB
 */
@Dao
interface TelematicsGroupDao {
    /**
     * REPLACE overwrites a stored group that has the same primary key instead of failing on the
     * conflict.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTelematicsGroup(telematics: TelematicsGroup)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTelematicsGroup(telematics: TelematicsGroup)

    @Delete
    fun deleteTelematicsGroup(telematics: TelematicsGroup)

    /**
     * Removes every row in one statement, including groups that other tables may still refer to by
     * id.
     */
    @Query("DELETE FROM telematics_group")
    fun clearTelematicsGroup()


    @Query("select * from telematics_group")
    fun getAllTelematicsGroups(): List<TelematicsGroup>

    /**
     * Returns null when no group has this id.
     */
    @Query("select * from telematics_group where id=:id")
    fun findTelematicsGroupByID(id: Int): TelematicsGroup?


}
