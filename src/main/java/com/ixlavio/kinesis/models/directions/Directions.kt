package com.ixlavio.kinesis.models.directions

/**
 * A directions reply: its status (Constants.DISTANCE_STATUS_*) and the routes found.
 */
data class Directions(
	var status: String = "",
	var routes: ArrayList<Route> = ArrayList()
)
