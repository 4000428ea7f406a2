/*
 * Holds report-wide distance, fuel efficiency and volume as strings; unlike a summary entry, each
 * field is nullable.
 */
package com.ixlavio.kinesis.models.vehicleperformance

import com.google.gson.annotations.SerializedName

data class VPerformanceTotals(
    @SerializedName("distance") var distance: String? = "",
    @SerializedName("fuel_efficiency") var fuel_efficiency: String?= "",
    @SerializedName("volume") var volume: String?= ""
)
