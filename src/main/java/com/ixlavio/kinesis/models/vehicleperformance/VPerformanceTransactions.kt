/*
 * Holds one vehicle transaction read from JSON by Gson, each key mapped by @SerializedName to the
 * property of the same name.
 */
package com.ixlavio.kinesis.models.vehicleperformance

import com.google.gson.annotations.SerializedName

/**
 * Every field is a String defaulting to empty, so volume, distance and efficiency stay as text,
 * and a key absent from the JSON keeps its empty default.
 */
data class VPerformanceTransactions (
    @SerializedName("card_type")
    var card_type:String = "",

    @SerializedName("card_no")
    var card_no:String = "",

    @SerializedName("datetime")
    var datetime:String = "",

    @SerializedName("product")
    var product:String = "",

    @SerializedName("location")
    var location:String = "",

    @SerializedName("volume")
    var volume:String = "",

    @SerializedName("distance")
    var distance:String = "",

    @SerializedName("fuel_efficiency")
    var fuel_efficiency:String = "",
)
