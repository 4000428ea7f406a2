/*
 * Holds per-type notification counts that Gson fills from a JSON object whose keys are numeric
 * strings, each bound to one named field.
 */
package com.ixlavio.kinesis.models.notifications

import com.google.gson.annotations.SerializedName

data class NotificationCountDataModel(
    @SerializedName("1")
    var speeding: Int = 0,
    @SerializedName("3")
    var oOH: Int = 0,
    @SerializedName("14")
    var mileage: Int = 0,
    @SerializedName("6")
    var geofence: Int = 0,
    @SerializedName("2")
    var idling: Int = 0,
    @SerializedName("4")
    var powerLoss: Int = 0
)
