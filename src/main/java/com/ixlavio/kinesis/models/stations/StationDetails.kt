/*
 * Maps one station record from JSON onto Kotlin properties; each SerializedName ties a property to
 * a JSON key that often differs from its Kotlin name.
 */
package com.ixlavio.kinesis.models.stations

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and any key
 * missing from the JSON leaves its empty or zero default.
 */
data class StationDetails(
    @SerializedName("name")
    var name: String = "",
    @SerializedName("get_address_string_plain")
    var plainAddress: String = "",
    @SerializedName("zone")
    var zone: String = "",
    @SerializedName("getTitleCaseName")
    var titleCaseName: String = "",
    @SerializedName("sprite_ident")
    var sprite_ident: String = "",
    @SerializedName("icon_url")
    var icon_url: String = "",
    @SerializedName("id")
    var siteId: Long = 0,
    @SerializedName("lon")
    var longitude: Double = 0.0,
    @SerializedName("getSiteNumber")
    var siteNumber: Long = 0,
    @SerializedName("site_distance")
    var site_distance: Double = 0.0,

    @SerializedName("phone")
    var phone: String = "",

    @SerializedName("get_network_details")
    var network_details: String = "",

    @SerializedName("lat")
    var latitude: Double = 0.0,

    @SerializedName("get_address_array")
    var address_array: ArrayList<String> = ArrayList()
)
