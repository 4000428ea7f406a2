/*
 * Holds one summary entry: distance, fuel efficiency and volume kept as raw strings, tied to a
 * driver, vehicle registration and service id, with its transactions.
 */
package com.ixlavio.kinesis.models.vehicleperformance

import com.google.gson.annotations.SerializedName

data class VPerformanceSummary(
@SerializedName("distance") var distance: String = "",
@SerializedName("fuel_efficiency") var fuel_efficiency: String= "",
@SerializedName("volume") var volume: String= "",
@SerializedName("driver_name") var driver_name: String = "",
@SerializedName("vehicle_registration") var vehicle_registration: String = "",
@SerializedName("service_id") var service_id: String = "",
@SerializedName("transaction_list") var transaction_list: ArrayList<VPerformanceTransactions> = ArrayList(),
)
