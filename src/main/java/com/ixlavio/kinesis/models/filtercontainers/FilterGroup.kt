/*
 * Holds one group filter entry; mutable selected defaults to true.
 */
package com.ixlavio.kinesis.models.filtercontainers

data class FilterGroup(
    val groupID: String = "",
    val groupName: String = "",
    val groupColour: String = "",
    var selected: Boolean = true
)
