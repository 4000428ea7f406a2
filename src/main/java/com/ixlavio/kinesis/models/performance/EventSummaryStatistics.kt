package com.ixlavio.kinesis.models.performance

import com.google.gson.annotations.SerializedName

/**
 * One driver's or one period's scores and event counts; scores are 0 to 100 and idling is in
 * seconds.
 */
data class EventSummaryStatistics(
        @SerializedName("driver_name")
        var driverName: String = "",
        @SerializedName("vehicle_registration")
        var vehicleRegistration: String = "",
        @SerializedName("driver_id")
        var driver_id: String = "",
        @SerializedName("service_id")
        var service_id: String = "",
        @SerializedName("end_date")
        var end_date: String = "",
        @SerializedName("driver_score")
        var driverScore: String = "",
        @SerializedName("speeding_score")
        var speedingScore: Int = 0,
        @SerializedName("braking_score")
        var brakingScore: Int = 0,
        @SerializedName("accelerating_score")
        var acceleratingScore: Int = 0,
        @SerializedName("idling_duration")
        var idlingDuration: Int = 0,
        @SerializedName("speeding_events")
        var speeding_events: Int = 0,
        @SerializedName("braking_events")
        var braking_events: Int = 0,
        @SerializedName("acceleration_events")
        var acceleration_events: Int = 0,
        @SerializedName("cornering_events")
        var cornering_events: Int = 0
)
