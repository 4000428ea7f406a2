/*
 * Moves an existing database from schema 5 to schema 6 by adding four integer flag columns to the
 * customer table.
 */
package com.ixlavio.kinesis.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * DB Updates History
 */
val MIGRATION_5_6 = object : Migration(5, 6) {
    // SQLite rejects adding a NOT NULL column unless it has a non-null default. The default of 0
    // also fills the new columns in customer rows that already exist.
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE customer ADD has_live_map INTEGER NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE customer ADD has_journey_history INTEGER NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE customer ADD has_driver_performance INTEGER NOT NULL DEFAULT '0'")
        database.execSQL("ALTER TABLE customer ADD has_group_manage INTEGER NOT NULL DEFAULT '0'")
    }
}
