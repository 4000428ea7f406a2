/*
 * Takes the Gson-parsed "results" array of TelematicsObject records and processes it on a
 * background thread. Each record's string fields are run through UnNullString, and one Telematics
 * database row is written per record. The whole list is then handed to CoreVehicleDriverHelper as
 * the current telematics list. AddOrUpdate returns before any of this finishes. No rows are
 * written while KinesisActivity.database is null.
 */
package com.ixlavio.kinesis.models.vehiclemodels

import com.google.gson.annotations.SerializedName
import com.ixlavio.kinesis.database.entities.Telematics
import com.ixlavio.kinesis.helperclasses.CoreVehicleDriverHelper
import com.ixlavio.kinesis.helpermethods.UnNullString
import com.ixlavio.kinesis.views.activities.KinesisActivity
import org.jetbrains.anko.doAsync

data class TelematicsModel(
    @SerializedName("results")
    var telematics: ArrayList<TelematicsObject> = arrayListOf()
) {
    fun AddOrUpdate() {
        // The list is captured now; the database work runs in the background
        telematics.let {
            doAsync {

                for (telematicsObject in it) {

                    // Gson can store null in these non-null String fields when the JSON holds an
                    // explicit null, so every field is cleaned before the entity is built.
                    telematicsObject.telematics_object_id = UnNullString(telematicsObject.telematics_object_id)
                    telematicsObject.driver_id = UnNullString(telematicsObject.driver_id)
                    telematicsObject.driver_name = UnNullString(telematicsObject.driver_name)
                    telematicsObject.mobile_phone = UnNullString(telematicsObject.mobile_phone)
                    telematicsObject.service_id = UnNullString(telematicsObject.service_id)
                    telematicsObject.vehicle_registration = UnNullString(telematicsObject.vehicle_registration)
                    telematicsObject.cardpack_ref = UnNullString(telematicsObject.cardpack_ref)
                    telematicsObject.type = UnNullString(telematicsObject.type)


                    // The arguments are positional, so their order must match the Telematics
                    // constructor's parameter order.
                    val new = Telematics(
                        telematicsObject.telematics_object_id,
                        telematicsObject.driver_id,
                        telematicsObject.driver_name,
                        telematicsObject.mobile_phone,
                        telematicsObject.service_id,
                        telematicsObject.vehicle_registration,
                        telematicsObject.cardpack_ref,
                        telematicsObject.type
                    )
                    KinesisActivity.database?.telematicsDao()?.insertTelematics(new)

                }
                // This runs after the loop, so the helper receives the same objects whose fields
                // were just cleaned.
                CoreVehicleDriverHelper.instance.SetCurrentTelematicsList(it)
            }
        }
    }
}
