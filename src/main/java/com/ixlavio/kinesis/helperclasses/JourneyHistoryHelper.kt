package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.baseclasses.BaseHelper
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.models.journeyhistorys.HistorySummary
import com.ixlavio.kinesis.models.journeyhistorys.Journey
import org.json.JSONObject
import java.util.TimeZone

/**
 * The journey history screens' state: whom to search (sortType and the chosen groups, drivers or
 * vehicles), the date range (the picker's preset index and id, index 2 is today, id 11, or both
 * start and end dates), the driver or vehicle chosen and the route the map shows.
 */
class JourneyHistoryHelper : BaseHelper() {
    var sortType = Journey_Sort_Type.All_Drivers
    var groupsToSelect = ArrayList<String>()
    var driversToSelect = ArrayList<String>()
    var vehiclesToSelect = ArrayList<String>()

    /**
     * The index and id start out meaning today together and must stay in step.
     */
    var dateRangeIndex = 2
    var currentDateRange = 11
    var startDate = ""
    var endDate = ""

    var currentSummary = HistorySummary()
    var currentJourney = Journey()

    /** Distance_Unit "1" is miles. */
    val distanceToDisplay: String
        get() = if (settings.readString(SettingsKeys.Distance_Unit) == "1") "miles" else "km"

    /** The range, as both dates when set or else the preset id, with the user's zone and unit. */
    fun AddRange(body: JSONObject) {
        // Both dates are needed. With only one set, the preset is sent and the single date is
        // ignored.
        if (startDate != "" && endDate != "") {
            body.put("date_start_utc", startDate)
            body.put("date_end_utc", endDate)
        } else {
            body.put("date_preset", currentDateRange.toString())
        }
        // Uses the device zone at the time of the call, as an id such as "Europe/London".
        body.put("user_timezone", TimeZone.getDefault().id)
        // Sent as stored text, and empty when Distance_Unit was never written.
        body.put("distance_unit", settings.readString(SettingsKeys.Distance_Unit))
    }

    companion object {
        @JvmField val instance = JourneyHistoryHelper()
        fun getInstance() = instance
    }
}
