package com.ixlavio.kinesis.models.directions

import com.google.gson.annotations.SerializedName

/**
 * One leg of a route, from one address to the next, with its distance and duration.
 */
data class Legs(
	@SerializedName("distance")
	var distance: TextValue = TextValue(),
	@SerializedName("duration")
	var duration: TextValue = TextValue(),
	@SerializedName("start_address")
	var start_address: String = "",
	@SerializedName("end_address")
	var end_address: String = "",
	@SerializedName("start_location")
	var start_location: Location = Location(),
	@SerializedName("end_location")
	var end_location: Location = Location()
)
