/*
 * Holds a coordinate pair Gson reads from JSON keys "lat" and "lng", each defaulting to 0.0.
 */
package com.ixlavio.kinesis.models.directions

import com.google.gson.annotations.SerializedName

data class Location (
	@SerializedName("lat")
	var latitude: Double = 0.0,
	@SerializedName("lng")
	var longitude: Double = 0.0
) {

	override fun toString(): String {
		return "Location(latitude=$latitude, longitude=$longitude)"
	}
}
