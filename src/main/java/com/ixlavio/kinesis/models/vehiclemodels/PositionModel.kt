/*
 * Writes a position response into the database: vehicle rows are replaced on the calling thread,
 * vehicle group rows are replaced on a background thread, and the current vehicle groups go to
 * CoreVehicleDriverHelper. updateDevice and updateDeviceGroups change devices and device_groups in
 * place, so they affect what AddOrUpdate stores only if called before it.
 */
package com.ixlavio.kinesis.models.vehiclemodels

import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.database.entities.Vehicle
import com.ixlavio.kinesis.database.entities.VehiclesGroup
import com.ixlavio.kinesis.helperclasses.CoreVehicleDriverHelper
import com.ixlavio.kinesis.helpermethods.UnNullString
import com.ixlavio.kinesis.helpermethods.createStringFromList
import com.ixlavio.kinesis.views.activities.KinesisActivity
import org.jetbrains.anko.doAsync

data class PositionModel(var driver_groups: ArrayList<GroupModel> = arrayListOf(), var device_groups: ArrayList<GroupModel> = arrayListOf(), val devices: ArrayList<VehicleModel> = arrayListOf(), val eroute_url: String = ""){
    fun AddOrUpdate() {
        CoreVehicleDriverHelper.getInstance().SetCurrentVehicleGroup(device_groups)
        // With a null database the clear and every insert are skipped; otherwise all vehicle rows
        // are removed before each device is inserted.
        KinesisActivity.database?.vehicleDao()?.clearVehicles()
        devices.forEach {
            // Nullable text fields pass through UnNullString and list fields are flattened by
            // createStringFromList to build the Vehicle row.
            val device = Vehicle(it.id, it.private_vehicle, UnNullString(it.driver_id), UnNullString(it.post_code), it.speed, it.lon, UnNullString(it.driver_name), it.direction, UnNullString(it.mobile_phone), UnNullString(it.speed_measure_text), createStringFromList(it.groups), UnNullString(it.service_id), it.lat, UnNullString(it.device_group_color), UnNullString(it.town), UnNullString(it.driver_name_list_display), UnNullString(it.country), UnNullString(it.driver_group_color), UnNullString(it.group_color), UnNullString(it.street), UnNullString(it.ignition), UnNullString(it.time), createStringFromList(it.device_groups), UnNullString(it.vehicle_registration), createStringFromList(it.driver_groups), it.visible, UnNullString(it.type))
            KinesisActivity.database?.vehicleDao()?.insertVehicle(device)
        }
        val groupsCopy = device_groups
        CoreVehicleDriverHelper.getInstance().SetCurrentVehicleGroup(groupsCopy)
        // The group table is cleared and refilled inside doAsync, so this may finish after
        // AddOrUpdate returns; groupsCopy is the same list object as device_groups.
        doAsync {
            KinesisActivity.database?.vehiclesGroupDao()?.clearVehicleGroup()
            groupsCopy.forEach {
                val vehicleGroup = VehiclesGroup(it.id, it.name, it.color, it.type, it.members)
                KinesisActivity.database?.vehiclesGroupDao()?.insertVehicleGroup(vehicleGroup)
            }
        }
    }

    fun updateDevice(telematics: TelematicsObject){
        for (device in devices) {
            // Only the first device whose driver_id matches, ignoring case, gets the new type; no
            // match changes nothing.
            if(device.driver_id.equals(telematics.driver_id, true)){
                device.type = telematics.type
                break
            }
        }
    }

    fun updateDeviceGroups(telematics: TelematicsGroupObject){
        // Type "3" appends the group id to driver_groups of each device whose driver_id matches a
        // member's, ignoring case, without checking whether the id is already there.
        if(telematics.type == "3"){
            devices.forEach {
                telematics.group_members.forEach { member ->
                    if(it.driver_id.equals(member.driver_id, true)){
                        it.driver_groups.add(telematics.id)
                    }
                }
            }
        } else if(telematics.type == "2"){
            LoggingService.sharedService.Log("Adding group: ${telematics.id}")
            // A type "2" group is appended as visible, with members set to its member count, even
            // if a group with that id is already in the list.
            device_groups.add(GroupModel(telematics.color, telematics.type, telematics.id, telematics.name, true, telematics.group_members.size))
        } else {
            LoggingService.sharedService.Log("Not sorting these groups: ${telematics.id}")
        }
    }

    fun showDevices() {

    }
}
