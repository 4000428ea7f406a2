package com.ixlavio.kinesis.models.journeyhistorys

import com.google.gson.annotations.SerializedName

/**
 * One driver's or vehicle's journeys over the range, or the totals of them all.
 */
data class HistorySummary(
    @SerializedName("driver_id")
    var driver_id: String = "",
    @SerializedName("driver_name")
    var driver_name: String = "",
    @SerializedName("service_id")
    var service_id: String = "",
    @SerializedName("vehicle_registration")
    var vehicle_registration: String = "",
    @SerializedName("number_of_journeys")
    var number_of_journeys: Int = 0,
    @SerializedName("distance")
    var distance: String = "",
    @SerializedName("duration")
    var duration: String = ""
)
