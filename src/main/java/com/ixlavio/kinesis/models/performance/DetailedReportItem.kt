package com.ixlavio.kinesis.models.performance

import com.google.gson.annotations.SerializedName

/**
 * One event: when and where, its severity, the speeds of a speeding event and the length of an
 * idling one.
 */
data class DetailedReportItem(
        @SerializedName("datetime")
        var datetime: String = "",
        @SerializedName("date_text")
        var date_text: String = "",
        @SerializedName("time_text")
        var time_text: String = "",
        @SerializedName("lat")
        var lat: Double = 0.0,
        @SerializedName("lon")
        var lon: Double = 0.0,
        @SerializedName("severity_level")
        var severity_level: String = "",
        @SerializedName("severity_text")
        var severity_text: String = "",
        @SerializedName("speed")
        var speed: String = "",
        @SerializedName("speed_limit")
        var speed_limit: String = "",
        @SerializedName("percentage_over_speed_limit")
        var percentage_over_speed_limit: String = "",
        @SerializedName("idle_time")
        var idle_time: String = "",
        @SerializedName("is_private")
        var is_private: Boolean = false
)
