/*
 * Holds one driver filter entry; strings default empty and mutable selected starts true.
 */
package com.ixlavio.kinesis.models.filtercontainers

data class FilterDriver(
    val cardID: String = "",
    val serviceID: String = "",
    val driverID: String = "",
    val driverName: String = "",
    val registration: String = "",
    var selected: Boolean = true
)
