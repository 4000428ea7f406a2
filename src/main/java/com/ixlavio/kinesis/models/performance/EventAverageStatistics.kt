package com.ixlavio.kinesis.models.performance

import com.google.gson.annotations.SerializedName

/**
 * Average scores as text, so a missing score can come as "-"; idling is in seconds.
 */
data class EventAverageStatistics(
        @SerializedName("driver_score")
        var driverScore: String = "",
        @SerializedName("speeding_score")
        var speedingScore: String = "",
        @SerializedName("braking_score")
        var brakingScore: String = "",
        @SerializedName("accelerating_score")
        var acceleratingScore: String = "",
        @SerializedName("cornering_score")
        var corneringScore: String = "",
        @SerializedName("idling_duration")
        var idlingDuration: String = ""
)
