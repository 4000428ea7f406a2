/*
 * Wraps a list of StationDetails records, which stays empty when no sites are given.
 */
package com.ixlavio.kinesis.models.stations

data class Stations(
    val sites:ArrayList<StationDetails> = ArrayList(),
)
