package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.constants.SettingsConstants.SettingsDataTypes
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.database.entities.Setting
import com.ixlavio.kinesis.database.entities.Vehicle
import com.ixlavio.kinesis.views.activities.KinesisActivity

/**
 * Typed settings, one Setting row per key. The database is looked up on every call because
 * KinesisActivity rebuilds it on each onCreate; without one, reads give their defaults.
 */
class SettingHelper {

    /**
     * A getter, not a stored value, so each call reaches the database rebuilt by the latest
     * onCreate.
     */
    private val dao get() = KinesisActivity.database?.settingDao()

    // Any stored type reads back through its text, so a value written as Int can be read as String.
    private fun read(key: SettingsKeys): String? = dao?.retrieveSettingByKey(key.name)?.settingValue()

    fun readString(key: SettingsKeys, default: String = ""): String = read(key) ?: default

    /**
     * Missing or non-numeric text gives the default, -1 unless one is passed.
     */
    fun readInt(key: SettingsKeys, default: Int = -1): Int = read(key)?.toIntOrNull() ?: default

    /**
     * Only exactly "true" or "false" parse; "TRUE" or "1" give the default.
     */
    fun readBoolean(key: SettingsKeys, default: Boolean = false): Boolean = read(key)?.toBooleanStrictOrNull() ?: default

    /**
     * Without a database the write is dropped silently.
     */
    fun writeString(key: SettingsKeys, value: String) {
        dao?.insertSetting(Setting(key.name, SettingsDataTypes.Settings_String.name, setting_string = value))
    }

    fun writeInt(key: SettingsKeys, value: Int) {
        dao?.insertSetting(Setting(key.name, SettingsDataTypes.Settings_Integer.name, setting_integer = value))
    }

    fun writeBool(key: SettingsKeys, value: Boolean) {
        dao?.insertSetting(Setting(key.name, SettingsDataTypes.Settings_Boolean.name, setting_boolean = value))
    }

    /**
     * Drops the settings that belong to the current customer and its selections; login details
     * and the customer services numbers stay.
     */
    fun ClearCustomerData() {
        // Each row is deleted through a Setting that carries only its key.
        listOf(SettingsKeys.Customer_ID, SettingsKeys.Customer_Name, SettingsKeys.Selected_ID_Type, SettingsKeys.Selected_Service_ID,
            SettingsKeys.Selected_Search_Type).forEach { dao?.deleteSetting(Setting(it.name)) }
    }

    /**
     * Only the vehicle table is cleared; CoreVehicleDriverHelper's in-memory lists keep their
     * contents.
     */
    fun RemoveAllVehicles() {
        KinesisActivity.database?.vehicleDao()?.clearVehicles()
    }

    /**
     * Null when there is no database.
     */
    fun getVehicle(serviceID: String): Vehicle? = KinesisActivity.database?.vehicleDao()?.findVehicleByServiceID(serviceID)

    companion object {
        @JvmField val instance = SettingHelper()
        fun getInstance() = instance
    }
}
