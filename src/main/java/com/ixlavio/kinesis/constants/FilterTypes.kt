/*
 * Declares three filter choices: vehicles, driver groups or vehicle groups.
 */
package com.ixlavio.kinesis.constants

enum class FilterTypes {
    Show_Vehicles,
    Show_Driver_Groups,
    Show_Vehicle_Groups
}
