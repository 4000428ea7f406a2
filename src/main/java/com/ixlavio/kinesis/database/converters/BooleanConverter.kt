/*
 * Converts Boolean values to the integers SQLite stores, and back, so Room can persist them.
 */
package com.ixlavio.kinesis.database.converters

import androidx.room.TypeConverter

/**
 * Kotlin Boolean convertor to Sqlite Boolean
 */
class BooleanConverter {
    /**
     * Only 1 maps to true. Null, 0 and any other number give false, so this never returns null.
     */
    @TypeConverter
    fun toBoolean(value: Int?): Boolean? {
        return value != null && value == 1
    }

    /**
     * Both null and false are stored as 0.
     */
    @TypeConverter
    fun fromBoolean(value: Boolean?): Int? {
        return if (value != null && value) 1 else 0
    }
}
