/*
 * Room entity stored in the telematics table, one row per telematics_object_id, which is its
 * primary key. CreateVehicleModel turns a row into a TelematicsObject carrying the same driver,
 * phone, service, registration and cardpack values.
 */
package com.ixlavio.kinesis.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.ixlavio.kinesis.models.vehiclemodels.TelematicsObject

/**
 * Every column except the key defaults to an empty string, and only type can be reassigned after
 * construction.
 */
@Entity(tableName = "telematics",)
data class Telematics (
    @PrimaryKey
    val telematics_object_id: String,
    val driver_id: String ="",
    val driver_name: String = "",
    val mobile_phone: String = "",
    val service_id: String = "",
    val vehicle_registration: String = "",
    val cardpack_ref: String= "",
    var type: String = ""
) {
    /**
     * Copies every field into the TelematicsObject field of the same name.
     */
    fun CreateVehicleModel (): TelematicsObject {
        // Arguments are named, so their order need not follow the TelematicsObject parameter
        // order.
        return TelematicsObject(
            telematics_object_id = telematics_object_id,
            service_id = service_id,
            driver_id = driver_id,
            type = type,
            mobile_phone = mobile_phone,
            driver_name = driver_name,
            vehicle_registration = vehicle_registration,
            cardpack_ref = cardpack_ref,
        )
    }
}
