/*
 * Runs synchronous inserts, updates, deletes and lookups on the telematics table. There is no
 * reactive query here, so callers read snapshots on a background thread and must query again to
 * see later changes.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.Telematics

/**
 * Interface to handle Operation on Telematics Table in DB
 */
@Dao
interface TelematicsDao {

    /**
     * REPLACE means inserting a telematics row whose primary key is already stored overwrites that
     * row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTelematics(telematics: Telematics)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateTelematics(telematics: Telematics)

    @Delete
    fun deleteTelematics(telematics: Telematics)

    @Query("DELETE FROM telematics")
    fun clearTelematics()


    /**
     * Returns an empty list when the table has no rows.
     */
    @Query("select * from telematics")
    fun getAllTelematics(): List<Telematics>

    /**
     * Returns null when no row has this telematics_object_id.
     */
    @Query("select * from telematics where telematics_object_id=:id")
    fun findTelematicsByID(id: Int): Telematics?


}
