/*
 * Runs synchronous create, update, delete and read operations on the vehiclesgroup table, and
 * looks groups up by their integer groupID.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.VehiclesGroup

/**
 * Interface to handle VehicleGroups Table Operation for DB
 */
@Dao
interface VehiclesGroupDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVehicleGroup(group: VehiclesGroup)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateVehicleGroup(group: VehiclesGroup)

    @Delete
    fun deleteVehicleGroup(group: VehiclesGroup)

    /**
     * Empties the whole table in one statement, while deleteVehicleGroup removes only the row
     * whose primary key matches.
     */
    @Query("DELETE FROM vehiclesgroup")
    fun clearVehicleGroup()


    @Query("select * from vehiclesgroup")
    fun getAllVehicleGroups(): List<VehiclesGroup>

    /**
     * Returns null when no group has this groupID.
     */
    @Query("select * from vehiclesgroup where groupID=:id")
    fun findVehicleGroupByID(id: Int): VehiclesGroup?



}
