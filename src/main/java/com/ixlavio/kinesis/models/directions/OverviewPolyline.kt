/*
 * Keeps one points string, empty by default, exposed through plain get and set methods.
 */
package com.ixlavio.kinesis.models.directions

// This represents the encoded polyline
data class OverviewPolyline (
	private var points: String = ""
){

	fun getPoints(): String {
		return points
	}

	fun setPoints(points: String) {
		this.points = points
	}

	/**
	 * Prefixes Any's class-and-hash text, not the data-class form.
	 */
	override fun toString(): String {
		return super.toString() +
			", points: $points"
	}
}
