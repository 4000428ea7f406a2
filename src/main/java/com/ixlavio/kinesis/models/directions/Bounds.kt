package com.ixlavio.kinesis.models.directions

import com.google.gson.annotations.SerializedName

/**
 * The corners of the box holding a route.
 */
data class Bounds(
	@SerializedName("northeast")
	var northeast: Location = Location(),
	@SerializedName("southwest")
	var southwest: Location = Location()
)
