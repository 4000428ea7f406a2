/*
 * Builds notification entries. createNotificationFrom reads string values from a push Bundle and
 * converts the numeric ones. Only for an allowed type does it build an entry, store it in the
 * database when one is open and return it; other types give null and nothing is stored.
 * createFakeNotification returns a fixed sample entry without storing it.
 */
package com.ixlavio.kinesis.helpermethods

import android.os.Bundle

import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.views.activities.KinesisActivity

fun createNotificationFrom(item : Bundle) : NotificationEntry?
{
    //region Pick values from bundle
    //VALUES ONLY PRESENT IF NOT NULL
    val sType = item.getString("type")
    val sLongitude = item.getString("longitude")
    val sLatitude =  item.getString("latitude")
    val sSpeed = item.getString("speed")
    val sSpeedThreshold = item.getString("speedThreshold")
    val sOdometerValue = item.getString("odometerValue")

    val typeInt : Int = convertToInt(sType)
    val longitude : Double = convertToDouble(sLongitude)
    val latitude : Double = convertToDouble(sLatitude)
    val speed : Int = convertToInt(sSpeed)
    val speedThreshold : Int = convertToInt(sSpeedThreshold)
    val odometerValue : Long = convertToLong(sOdometerValue)
    //endregion

    LoggingService.sharedService.Log(item.toString() + "ALERT ID = " + typeInt)

    //Only allow specific notifications
    if (Constants.ALLOWED_NOTIFICATION_TYPES.contains(typeInt))
    {
        // Missing text keys become empty strings, and a createdAt that fails to parse falls back
        // to the current time inside longfromLocalString. Several values fill more than one
        // constructor slot, so the argument order must track the NotificationEntry constructor.
        val notificationFromBundle = NotificationEntry(item.getString("notificationId") ?: "",
                true, true,
                true, false, false,
                typeInt,

                item.getString("driverName") ?: "",
                speed,
                speedThreshold,
                odometerValue,
                longitude,
                latitude,

                item.getString("time") ?: "",
                typeInt,
                "",
                "",
                longfromLocalString(item.getString("createdAt") ?: ""),
                latitude,
                longitude,

                item.getString("serviceId") ?: "",
                item.getString("driverName") ?: "",
                item.getString("vehicleRegistration") ?: "",
                item.getString("time") ?: "",
                item.getString("speedUnit") ?: "",
                item.getString("odometerUnit") ?: "")

        //Add it to DB
        val database = KinesisActivity.database
        // When no database or DAO is available, the entry is still logged and returned but not
        // stored.
        if (database != null)
        {
            val notificationDao = database.notificationDao()
            notificationDao?.insertNotification(notificationFromBundle)
        }

        LoggingService.sharedService.Log("Notification Created - " + notificationFromBundle)

        return notificationFromBundle
    }
    else
    {
        return null
    }
}

/**
 * Creates a fake notification entry
 */
fun createFakeNotification() : NotificationEntry
{
    // Nothing here touches the database; every call builds a new entry with the same fixed values.
    return  NotificationEntry("FAKE-ID", true, true, true, true, true,
            1, "Sam Sample", 0, 0,
            0, -1.524, 54.1361, "",
            1, "", "", 0,
            54.1361, -1.524, "XXX", "Sam Sample", "AB12 CDE", "")
}
