/*
 * Declares seven journey sort scopes: driver-based ones, From_Live_Map, then vehicle-based ones.
 */
package com.ixlavio.kinesis.constants

enum class Journey_Sort_Type{
    Individual_Driver,
    Driver_Group,
    From_Live_Map,
    All_Drivers,
    Individual_Vehicle,
    Vehicle_Group,
    All_Vehicles
}
