package com.ixlavio.kinesis.helpermethods

import com.ixlavio.kinesis.constants.Constants

// Refresh times in milliseconds and cluster sizes, in the order of the options spinners' entries
private val refreshTimes = listOf(Constants.DEFAULT_REFRESH_TIME, Constants.MULTIPLIER_TO_TRANSFORM_MINUTE_MILLISECONDS,
        2 * Constants.MULTIPLIER_TO_TRANSFORM_MINUTE_MILLISECONDS, 5 * Constants.MULTIPLIER_TO_TRANSFORM_MINUTE_MILLISECONDS)
/**
 * Index 0 is the fallback for unknown values in both directions, so the first entries act as the
 * defaults.
 */
private val clusterSizes = listOf(Constants.FORCE_CLUSTER_VALUE, 100, 150)

/**
 * A time not in the list, such as the unset 0, gives the first section.
 */
fun getSectionFromTime(time : Int) : Int
{
    return refreshTimes.indexOf(time).coerceAtLeast(0)
}

fun getTimeFromSection(section : Int) : Int
{
    // A negative section, or one past the list, gives the default refresh time.
    return refreshTimes.getOrElse(section) { Constants.DEFAULT_REFRESH_TIME }
}

fun getSectionFromSize(size : Int) : Int
{
    return clusterSizes.indexOf(size).coerceAtLeast(0)
}

fun getSizeFromSection(section : Int) : Int
{
    // A negative section, or one past the list, gives the forced cluster value.
    return clusterSizes.getOrElse(section) { Constants.FORCE_CLUSTER_VALUE }
}
