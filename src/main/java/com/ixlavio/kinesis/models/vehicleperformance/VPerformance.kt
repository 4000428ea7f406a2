/*
 * Maps a JSON report of per-entry summaries, overall totals and the unit labels that apply to
 * their values.
 */
package com.ixlavio.kinesis.models.vehicleperformance

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Kotlin provides a no-argument constructor and keys absent from
 * the JSON keep these values.
 */
data class VPerformance(
    @SerializedName("summaries") var summaries: ArrayList<VPerformanceSummary> = ArrayList(),
    @SerializedName("totals") var totals: VPerformanceTotals = VPerformanceTotals(),
    @SerializedName("distance_unit") var distance_unit: String = "",
    @SerializedName("fuel_efficiency_measure_text") var fuel_efficiency_measure_text: String= "",
)
