/*
 * Pairs an Int range ID with an Int description, neither defaulted.
 */
package com.ixlavio.kinesis.models.individual

data class DateRange(
    val rangeID: Int,
    val rangeDescription: Int
)
