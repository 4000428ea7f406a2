/*
 * Runs synchronous create, update, delete and read operations on the vehicle table. A vehicle can
 * be looked up either by its integer vehicleID or by its string tsminiID.
 */
package com.ixlavio.kinesis.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.ixlavio.kinesis.database.entities.Vehicle

/**
 * Interface to handle Operation on Vehicle Table in DB
 */
@Dao
interface VehicleDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVehicle(vehicle: Vehicle)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateVehicle(vehicle: Vehicle)

    @Delete
    fun deleteVehicle(vehicle: Vehicle)

    @Query("DELETE FROM vehicle")
    fun clearVehicles()


    @Query("select * from vehicle")
    fun getAllVehicles(): List<Vehicle>

    /**
     * Both lookups return null when no row matches. vehicleID is compared as an integer and
     * tsminiID as a string.
     */
    @Query("select * from vehicle where vehicleID=:id")
    fun findVehicleByID(id: Int): Vehicle?

    @Query("select * from vehicle where tsminiID=:id")
    fun findVehicleByServiceID(id: String): Vehicle?


}
