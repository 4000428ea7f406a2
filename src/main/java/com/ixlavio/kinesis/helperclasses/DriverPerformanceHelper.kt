package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.baseclasses.BaseHelper
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helpermethods.EventScoreToColourObject
import com.ixlavio.kinesis.models.performance.DetailedReportItem
import com.ixlavio.kinesis.models.performance.EventSummary

/**
 * The driver performance and speeding screens' shared state: whom to report on, for which range
 * (a preset id 11 to 14 or both start and end dates), and what the user drilled into.
 */
class DriverPerformanceHelper : BaseHelper() {
    var sortType = Journey_Sort_Type.All_Drivers
    var groupsToSelect = ArrayList<String>()
    var driversToSelect = ArrayList<String>()
    var vehiclesToSelect = ArrayList<String>()

    /** Index into the date picker's presets; index 2 is today, matching currentDateRange 11. */
    var currentSelectedDateRange = 2
    /**
     * The preset id is sent whenever startDate or endDate is empty; 11 is today.
     */
    var currentDateRange = 11
    /**
     * Both dates must be set before they replace the preset.
     */
    var startDate = ""
    var endDate = ""

    var currentDriverPerformance: EventSummary? = null
    var titleToShow = ""
    var driverID = ""
    var serviceID = ""
    /**
     * Each one is chosen by its own flag or value and read by the screen that follows.
     */
    var driverLocked = false
    var currentSelectedEventType = 0
    var currentColours = EventScoreToColourObject(-1)
    var currentSeverity = ""
    var currentEvent = DetailedReportItem()

    /** Speed unit for Distance_Unit: 1 is miles. */
    val distanceToDisplay: String
        get() = if (settings.readString(SettingsKeys.Distance_Unit) == "1") "mph" else "km/h"

    /** A chosen driver is reported by driver id, otherwise the chosen vehicle by service id. */
    fun GetSelectedID() = if (driverID.isNotEmpty()) driverID else serviceID
    /**
     * All three getters make the same driverID test, so they always agree. An empty driverID means
     * serviceID is used, even when that is empty too.
     */
    fun GetSearchType() = if (driverID.isNotEmpty()) "driver_id" else "service_id"
    fun GetSearchByType() = if (driverID.isNotEmpty()) "driver" else "vehicle"

    companion object {
        @JvmField val instance = DriverPerformanceHelper()
        fun getInstance() = instance
    }
}
