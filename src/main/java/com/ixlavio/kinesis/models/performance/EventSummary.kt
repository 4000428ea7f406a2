/*
 * Holds one driver event summary read from JSON through Gson, with averages, totals, summaries,
 * breakdowns and five per-event reports. fillGraph turns the breakdowns into chart points in the
 * shared static list GraphContainer.weekly, one point per breakdown for the chosen metric,
 * labelled by its end date. getAverageValue and getValue read the same five metrics from the
 * averages, as an Int or as the raw string. Anything reading GraphContainer.weekly sees only the
 * points from the latest fillGraph call.
 */
package com.ixlavio.kinesis.models.performance

import com.google.gson.annotations.SerializedName
import com.ixlavio.kinesis.java.GraphLayouts.GraphContainer

import java.text.SimpleDateFormat
import java.util.ArrayList

data class EventSummary(
        @SerializedName("averages")
        var average: EventAverageStatistics = EventAverageStatistics(),
        @SerializedName("totals")
        var total: EventSummaryStatistics = EventSummaryStatistics(),
        @SerializedName("summaries")
        var summariesList: ArrayList<EventSummaryStatistics> = ArrayList(),
        @SerializedName("breakdowns")
        var breakdownsList: ArrayList<EventSummaryStatistics> = ArrayList(),
        var speedingReport: DetailedReport = DetailedReport(),
        var brakingReport: DetailedReport = DetailedReport(),
        var accelerationReport: DetailedReport = DetailedReport(),
        var idlingReport: DetailedReport = DetailedReport(),
        var corneringReport: DetailedReport = DetailedReport()
) {
    /** The report of one event type: 13 speeding, 52 braking, 51 acceleration, 11 idling, 99 cornering. */
    fun reportFor(eventType: Int): DetailedReport = when (eventType) {
        // Any code other than these four falls to corneringReport, so 99 and unknown codes both
        // return it.
        13 -> speedingReport
        52 -> brakingReport
        51 -> accelerationReport
        11 -> idlingReport
        else -> corneringReport
    }

    /**
     * Never null: an empty list yields a fresh default object on each read, so edits to it are not
     * kept.
     */
    val firstSummary: EventSummaryStatistics
        get() = if (summariesList.size > 0) {
            summariesList.get(0)
        } else EventSummaryStatistics()

    // currentview: 0 driver score, 1 speeding, 2 idling, 3 braking, 4 accelerating
    fun fillGraph(currentview: Int) {
        // Clearing first makes each call replace the shared list rather than append to it.
        GraphContainer.weekly.clear()
        for (item in breakdownsList) {
            // An unparseable end date gives an empty label, but the point is still added.
            val theDate = getDateFormatted(item.end_date)
            // An unknown view code adds nothing, leaving the list empty after the clear.
            when (currentview) {
                0 -> GraphContainer.weekly.add(
                        GraphContainer(item.driverScore, theDate))
                1 -> GraphContainer.weekly.add(
                        GraphContainer(item.speedingScore.toString(), theDate))
                2 -> GraphContainer.weekly.add(
                        GraphContainer(item.idlingDuration.toString(), theDate))
                3 -> GraphContainer.weekly.add(
                        GraphContainer(item.brakingScore.toString(), theDate))
                4 -> GraphContainer.weekly.add(
                        GraphContainer(item.acceleratingScore.toString(), theDate))
            }
        }

    }

    private fun getDateFormatted(theDate: String): String {
        // The pattern has no time zone, so the text is read in the default zone. The output puts
        // the day above the short month name, in the default locale.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        try {
            val value = formatter.parse(theDate)
            val dateFormatter = SimpleDateFormat("dd\nMMM")
            return dateFormatter.format(value)
        } catch (e: Exception) {

        }
        return ""
    }

    private fun intFromString(number: String): Int {
        try {
            // For example "72" gives 72, while "72.5" or an empty string throws and gives 0.
            return Integer.parseInt(number)
        } catch (e: Exception) {

        }
        return 0
    }


    /**
     * These values come from the averages. Codes follow the same order as fillGraph.
     */
    fun getAverageValue(theStatType: Int): Int {
        // An unknown code returns 0, the same as an unparseable value, so callers cannot tell the
        // two apart.
        when (theStatType) {
            0 -> return intFromString(average.driverScore)
            1 -> return intFromString(average.speedingScore)
            2 -> return intFromString(average.idlingDuration)
            3 -> return intFromString(average.brakingScore)
            4 -> return intFromString(average.acceleratingScore)
        }
        return 0
    }

    fun getValue(theStatType: Int): String {
        // Returns the stored text unparsed, and "-" for an unknown code.
        when (theStatType) {
            0 -> return average.driverScore
            1 -> return average.speedingScore
            2 -> return average.idlingDuration
            3 -> return average.brakingScore
            4 -> return average.acceleratingScore
        }
        return "-"
    }
}
