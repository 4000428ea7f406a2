/*
 * Declares the app's Room database, which holds nine entity tables at schema version 6 and gives
 * out one data access object for each table. Room generates the concrete subclass, and callers
 * reach every table only through the abstract getters below. When the version is raised, a
 * Migration such as MIGRATION_5_6 has to be registered while the database is built. Without one,
 * Room refuses to open a file written at an older version.
 */
package com.ixlavio.kinesis.database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.ixlavio.kinesis.database.dao.CustomerDao
import com.ixlavio.kinesis.database.dao.NotificationCountDAO
import com.ixlavio.kinesis.database.dao.NotificationDAO
import com.ixlavio.kinesis.database.dao.SettingDao
import com.ixlavio.kinesis.database.dao.TelematicsDao
import com.ixlavio.kinesis.database.dao.TelematicsGroupDao
import com.ixlavio.kinesis.database.dao.UserDao
import com.ixlavio.kinesis.database.dao.VehicleDao
import com.ixlavio.kinesis.database.dao.VehiclesGroupDao
import com.ixlavio.kinesis.database.entities.Customer
import com.ixlavio.kinesis.database.entities.NotificationCount
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.database.entities.Setting
import com.ixlavio.kinesis.database.entities.Telematics
import com.ixlavio.kinesis.database.entities.TelematicsGroup
import com.ixlavio.kinesis.database.entities.User
import com.ixlavio.kinesis.database.entities.Vehicle
import com.ixlavio.kinesis.database.entities.VehiclesGroup

/**
 * App single DB class
 */
@Database(
    entities = arrayOf(
        User::class,
        Customer::class,
        Setting::class,
        NotificationCount::class,
        NotificationEntry::class,
        Vehicle::class,
        VehiclesGroup::class,
        TelematicsGroup::class,
        Telematics::class
    ), version = 6
)
abstract class KinesisDatabase : RoomDatabase() {
    abstract fun settingDao(): SettingDao
    abstract fun userDao(): UserDao
    abstract fun customerDao(): CustomerDao
    abstract fun notificationCountDao(): NotificationCountDAO
    abstract fun notificationDao(): NotificationDAO
    abstract fun vehicleDao(): VehicleDao
    abstract fun telematicsDao(): TelematicsDao
    abstract fun telematicsGroupDao(): TelematicsGroupDao
    abstract fun vehiclesGroupDao(): VehiclesGroupDao
}
