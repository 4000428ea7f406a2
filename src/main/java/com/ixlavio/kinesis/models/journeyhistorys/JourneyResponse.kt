package com.ixlavio.kinesis.models.journeyhistorys

import com.google.gson.annotations.SerializedName

/**
 * The points of a vehicle's journey, as the server sends them; a Journey takes its id and steps from
 * service_id and journeys.
 */
data class JourneyResponse(
    @SerializedName("service_id")
    var service_id: String = "",
    @SerializedName("journeys")
    var journeys: ArrayList<JourneyStep> = ArrayList()
)
