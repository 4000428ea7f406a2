package com.ixlavio.kinesis.database.entities

/**
 * The logged-in user. token is stored bare, without the "Token " prefix the requests carry.
 */
data class User(
    var user_id: Int = 0,
    var user_first_name: String = "",
    var user_last_name: String = "",
    var user_distance_unit: Int = 0,
    var user_email: String = "",
    var token: String = "",
    var default_customer: String = "",
    var multi_customer: Boolean = false,
)
