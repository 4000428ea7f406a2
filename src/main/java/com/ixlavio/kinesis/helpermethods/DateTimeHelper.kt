package com.ixlavio.kinesis.helpermethods

import android.content.Context

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.common.LoggingService

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 *  A method to return a date plus x number of days from the date it is used
 *  Very useful when you have the start point
 */
fun DatePlus(numberOfDays : Int) : Date
{
    // Counts from now in the default time zone, so a negative value gives a past date.
    val cal = Calendar.getInstance()
    cal.add(Calendar.DATE, numberOfDays)

    return cal.time
}

/**
 * Get the UTC version of this date suitable to be sent to the server
 */
fun JourneyDateFromDate(date: Date) : String
{
    try
    {
        // The time is forced to local midnight and the zone is appended so the parse below can
        // convert it.
        val sdf1 = SimpleDateFormat("yyyy-MM-dd'T00:00:00' z")
        sdf1.timeZone = TimeZone.getDefault()

        // Any parse or format failure here returns an empty string instead of throwing.
        return UTCStringfromLocalString(sdf1.format(date))
    }
    catch (ex : Exception)
    {
        return ""
    }
}

/**
 * Get the UTC version of this date suitable to be sent to the server
 * For date ranges
 */
fun StartDateFromDate(date: Date) : String
{
    try {
        // Unlike JourneyDateFromDate this keeps local midnight and the zone suffix, with no UTC
        // conversion.
        return SimpleDateFormat("yyyy-MM-dd'T00:00:00' z").format(date).toString()
    }
    catch (ex : Exception)
    {
        return ""
    }
}

/**
 * Converts local time string to UTC string
 */
fun UTCStringfromLocalString(localString : String) : String
{
    LoggingService.sharedService.Log("Local string = " + localString)

    val sdf1 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss z")
    sdf1.timeZone = TimeZone.getDefault()
    // Throws if the text does not match the pattern; callers must handle that.
    val date : Date  = sdf1.parse(localString)

    val sdf2 = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    // UTC output has no zone suffix, e.g. local midnight at UTC+1 gives "...T23:00:00" of the
    // previous day.
    sdf2.timeZone = TimeZone.getTimeZone("UTC")
    val utcString = sdf2.format(date)

    LoggingService.sharedService.Log("UTC = " + utcString)

    return utcString
}

fun dateToReadableString(theDate : Date, context: Context) : String
{
    //27/12/18
    val sdf1 = SimpleDateFormat(context.resources.getString(R.string.dateformat) + "/yy")

    return sdf1.format(theDate).toString()
}

fun timeToReadableString(theDate : Date) : String
{
    //10:20
    val sdf1 = SimpleDateFormat("HH:mm")

    return sdf1.format(theDate).toString()
}

fun datetimeToReadableString(theDate : Date, context: Context) : String
{
    //27/12/18 10:20
    val sdf1 = SimpleDateFormat(context.resources.getString(R.string.dateformat) + "/yy HH:mm")

    return sdf1.format(theDate).toString()
}

//Could put in date time util
fun longfromLocalString(localString : String) : Long
{
    try
    {
        LoggingService.sharedService.Log("Local string = " + localString)

        // Parsed in the default time zone; the pattern has no zone.
        val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        return sdf1.parse(localString).time
    }
    catch (ex : Exception)
    {
        LoggingService.sharedService.LogError(ex.toString())
        // A bad or empty string falls back to the current time, not to zero.
        return Date().time
    }
}
