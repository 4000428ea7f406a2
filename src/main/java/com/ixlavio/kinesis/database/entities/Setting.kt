/*
 * Holds one setting as a key, a type tag and one typed value slot per data type, and renders as
 * text whichever slot the type tag selects.
 */
package com.ixlavio.kinesis.database.entities

import com.ixlavio.kinesis.constants.SettingsConstants

data class Setting(
    var setting_key: String = "",
    var setting_type: String = "",
    var setting_integer: Int = -1,
    var setting_boolean: Boolean = false,
    var setting_long: Long = -1,
    var setting_string: String = "",
    var setting_float: Float = -1f
)
{
    fun settingValue (): String {
        // setting_type is compared with the enum constant names; any other value falls through to
        // setting_string, so unselected slots keep their defaults. For example, type
        // Settings_Integer with setting_integer 5 returns "5".
        return when (setting_type) {
            SettingsConstants.SettingsDataTypes.Settings_Boolean.name -> {
                this.setting_boolean.toString()
            }
            SettingsConstants.SettingsDataTypes.Settings_Float.name -> {
                this.setting_float.toString()
            }
            SettingsConstants.SettingsDataTypes.Settings_Integer.name -> {
                this.setting_integer.toString()
            }
            SettingsConstants.SettingsDataTypes.Settings_Long.name -> {
                this.setting_long.toString()
            }
            else -> {
                this.setting_string
            }
        }
    }
}
