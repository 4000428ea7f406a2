package com.ixlavio.kinesis.models.journeyhistorys

import com.google.gson.annotations.SerializedName

/**
 * One recorded point of a journey.
 */
data class JourneyStep(
    @SerializedName("lat")
    var lat: Double = 0.0,
    @SerializedName("lon")
    var lon: Double = 0.0,
    @SerializedName("speed")
    var speed: Int = 0,
    @SerializedName("time")
    var time: String = ""
)
