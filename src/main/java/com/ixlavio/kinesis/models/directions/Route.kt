/*
 * Groups a route's overview polyline, bounds and legs, all null until set or parsed; the first two
 * getters assert non-null, while legs falls back to empty.
 */
package com.ixlavio.kinesis.models.directions

import com.google.gson.annotations.SerializedName

data class Route (
	@SerializedName("overview_polyline")
	private var overviewPolyline: OverviewPolyline? = null,
	private var bounds: Bounds?= null,
	private var legs: List<Legs>?= null
	) {

	/**
	 * Throws NullPointerException if no polyline was set or parsed.
	 */
	fun getOverviewPolyline(): OverviewPolyline {
		return overviewPolyline!!
	}

	fun setOverviewPolyline(overviewPolyline: OverviewPolyline) {
		this.overviewPolyline = overviewPolyline
	}

	fun getBounds(): Bounds {
		return bounds!!
	}

	fun setBounds(bounds: Bounds) {
		this.bounds = bounds
	}

	// Lazily creates an empty list when no legs are set
	fun getLegs(): List<Legs> {
		if (legs == null) {
			// Stores the empty list, so later calls return that same instance.
			legs = ArrayList<Legs>()
		}
		return legs!!
	}

	fun setLegs(legs: List<Legs>) {
		this.legs = legs
	}

	override fun toString(): String {
		return super.toString() +
			", overview_polyline: $overviewPolyline" +
			", bounds: $bounds" +
			", legs: $legs"
		}

}
