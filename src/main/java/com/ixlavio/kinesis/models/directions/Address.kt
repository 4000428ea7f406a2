package com.ixlavio.kinesis.models.directions

import com.google.gson.annotations.SerializedName

/**
 * A reverse look-up's answer: the address lines, and its parts for when the lines read
 * "Not Available".
 */
data class Address(
	@SerializedName("address")
	var address: ArrayList<String> = ArrayList(),
	@SerializedName("street")
	var street: String = "",
	@SerializedName("town")
	var town: String = "",
	@SerializedName("post_code")
	var postCode: String = "",
	@SerializedName("country")
	var country: String = ""
)
