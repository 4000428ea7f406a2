/*
 * Holds history summaries and one totals summary, which Gson reads from the keys summaries and
 * totals.
 */
package com.ixlavio.kinesis.models.journeyhistorys

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class History(

    @SerializedName("summaries")
    var hSummary: ArrayList<HistorySummary> = arrayListOf(),

    @SerializedName("totals")
    var hTotal: HistorySummary = HistorySummary())
{
    /**
     * super.toString() gives Any's class name and hash, not a listing of the fields.
     */
    override fun toString(): String = "${super.toString()}, History: $hSummary, Totals: $hTotal"
}
