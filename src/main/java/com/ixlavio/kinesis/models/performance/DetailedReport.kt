package com.ixlavio.kinesis.models.performance

import com.google.gson.annotations.SerializedName

/**
 * The events of one type for a driver and range: grouped by severity, and as a plain list.
 */
data class DetailedReport(
        @SerializedName("event_breakdowns")
        var event_breakdowns: ArrayList<DetailedReportEventBreakdowns> = ArrayList(),
        @SerializedName("items")
        var items: ArrayList<DetailedReportItem> = ArrayList()
)
