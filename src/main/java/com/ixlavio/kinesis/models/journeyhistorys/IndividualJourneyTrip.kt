/*
 * Holds one trip's details in a mutable data class; Gson binds the annotated fields to the
 * snake_case JSON keys given, and the unannotated fields to their property names.
 */
package com.ixlavio.kinesis.models.journeyhistorys

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so an instance can be built with no arguments; distance and
 * duration are strings, while totalDistance and full_day_duration are numbers.
 */
data class IndividualJourneyTrip(
    @SerializedName("distance")
    var distance: String = "",
    @SerializedName("display_end_time")
    var display_end_time: String = "",
    @SerializedName("date_end_utc")
    var date_end_utc: String = "",
    @SerializedName("date_start_utc")
    var date_start_utc: String = "",
    @SerializedName("end_address")
    var end_address: String = "",
    @SerializedName("display_start_time")
    var display_start_time: String = "",
    @SerializedName("start_address")
    var start_address: String = "",
    @SerializedName("duration")
    var duration: String = "",
    @SerializedName("is_private")
    var is_private: Boolean = false,
    var imageURL: String = "",
    var currentJourneyNumber: Int = 0,
    var journeyResponse: JourneyResponse ?= null,
    var totalDistance: Double = 0.0,
    var full_day_date_end_utc : String = "",
    var full_day_date_start_utc : String = "",
    var full_day_duration : Int = 0
)
