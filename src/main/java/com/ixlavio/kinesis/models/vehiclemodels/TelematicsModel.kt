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

                for (x in it) {

                    // Gson can leave these fields null despite the non-null types, so each is
                    // normalised before being stored.
                    x.telematics_object_id = UnNullString(x.telematics_object_id)
                    x.driver_id = UnNullString(x.driver_id)
                    x.driver_name = UnNullString(x.driver_name)
                    x.mobile_phone = UnNullString(x.mobile_phone)
                    x.service_id = UnNullString(x.service_id)
                    x.vehicle_registration = UnNullString(x.vehicle_registration)
                    x.cardpack_ref = UnNullString(x.cardpack_ref)
                    x.type = UnNullString(x.type)


                    // Field order here differs from TelematicsObject's declaration and must follow
                    // the Telematics constructor, not this class.
                    val new = Telematics(
                        x.telematics_object_id,
                        x.driver_id,
                        x.driver_name,
                        x.mobile_phone,
                        x.service_id,
                        x.vehicle_registration,
                        x.cardpack_ref,
                        x.type
                    )
                    // If the database is not yet set, each insert is silently skipped but the list
                    // is still published below.
                    KinesisActivity.database?.telematicsDao()?.insertTelematics(new)

                }
                // Runs only after every row has been attempted, on the background thread, with the
                // same list instance that was normalised in place.
                CoreVehicleDriverHelper.instance.SetCurrentTelematicsList(it)
            }
        }
    }
}
