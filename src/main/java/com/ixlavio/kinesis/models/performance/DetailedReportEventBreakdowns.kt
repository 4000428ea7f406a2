package com.ixlavio.kinesis.models.performance

import com.google.gson.annotations.SerializedName

/**
 * One severity band (or speed excess band) of a report with its events.
 */
data class DetailedReportEventBreakdowns(
        @SerializedName("severity_level")
        var severity_level: String = "",
        @SerializedName("display_text")
        var display_text: String = "",
        @SerializedName("number_of_events")
        var number_of_events: String = "",
        @SerializedName("speed_unit")
        var speed_unit: String = "",
        @SerializedName("display_colours")
        var displayColours: DisplayColours = DisplayColours(),
        @SerializedName("items")
        var items: ArrayList<DetailedReportItem> = ArrayList()
)
