/*
 * Draws a day-by-day graph and a score dial for one of five views of the driver performance
 * summary, and two buttons step between the views. The summary is cached in
 * performance.currentDriverPerformance. onResume draws it at once if it is present; otherwise it
 * calls CallNetworkPositions when no vehicles are loaded, or else CallAllDrivers. When
 * PostVehicleCall is invoked, it sends CallAllDrivers after half a second. A parsed
 * Get_Event_Summary response is cached and then drawn. UpdateGraph has the summary fill graph data
 * for currentview, rewrites the header and dial, and swaps in a new GraphReport.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.animations.AnimatedCircle
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helpermethods.EventScoreToColour
import com.ixlavio.kinesis.helpermethods.GetIdlingScore
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_JSON
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.java.GraphLayouts.GraphReport
import com.ixlavio.kinesis.models.performance.EventSummary

import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

/**
 * The driver list's scores day by day; the left and right buttons step through the overall,
 * speeding, idling, braking and acceleration scores (EventSummary.fillGraph's 0 to 4).
 */
class DriverPerformanceGraphFragment : BaseDatePickerFragment() {

    /**
     * Index of the shown view, 0 to 4 as in getLabelText. StepView's modulo keeps it in range.
     */
    internal var currentview = 0
    /**
     * Copy of the cached summary, taken at each redraw and read by updateHeader.
     */
    var currentSummary: EventSummary? = null
    private var animatedCircle: AnimatedCircle? = null
    /**
     * lateinit, so UpdateGraph and updateHeader must only run after onCreateView has set these
     * views.
     */
    private lateinit var graphView: LinearLayout
    private lateinit var headerText: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_driver_performance_graph, container, false) as LinearLayout

        SetUpDatePicker(rootView)

        graphView = rootView.findViewById(R.id.graph_view)
        headerText = rootView.findViewById(R.id.graph_top_text_view)
        animatedCircle = AnimatedCircle(context, 50, 4, false, 5)
        context?.apply {
            animatedCircle?.textView?.setTextColor(ContextCompat.getColor(this, R.color.graph_circle_text))
        }
        rootView.findViewById<LinearLayout>(R.id.graph_headerimage).addView(animatedCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        rootView.findViewById<View>(R.id.graph_top_left_button).setOnClickListener { StepView(4) }
        rootView.findViewById<View>(R.id.graph_top_right_button).setOnClickListener { StepView(1) }
        rootView.findViewById<TextView>(R.id.list_button).setOnClickListener {
            NavigateTo(Fragments.Driver_Performance_Select_Driver)
        }
        return rootView
    }

    /** Moves through the five views, wrapping round: 4 steps back one, 1 forward one. */
    private fun StepView(step: Int) {
        // Worked examples: at 0, left gives (0+4)%5 = 4 (acceleration); at 4, right gives (4+1)%5
        // = 0 (overall). Adding 4 instead of subtracting 1 keeps the result from going negative.
        currentview = (currentview + step) % 5
        UpdateGraph()
    }

    /** The summary the driver list fetched is drawn at once; otherwise it is fetched first. */
    override fun onResume() {
        super.onResume()
        if (performance.currentDriverPerformance == null) {
            CallPerformanceUpdate()
        } else {
            UpdateGraph()
        }
    }

    private fun CallPerformanceUpdate() {
        // The request's services list is built from the vehicle list, so an empty list leads to
        // the positions call instead of the summary request.
        if (core.GetCurrentVehicleList().isEmpty()) {
            CallNetworkPositions()
        } else {
            CallAllDrivers()
        }
    }

    fun CallAllDrivers() {
        val jsonObject = JSONObject()
        jsonObject.put("customer", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        // Explicit dates are sent only when both are non-empty. Otherwise the picker's preset
        // range id is sent, so a half-set custom range falls back to the preset.
        if (performance.endDate != "" && performance.startDate != "") {
            jsonObject.put("date_start_utc", performance.startDate)
            jsonObject.put("date_end_utc", performance.endDate)
        } else {
            jsonObject.put("date_preset", currentDateRange.rangeID.toString())
        }
        jsonObject.put("user_timezone", TimeZone.getDefault().id)
        // One service_id per loaded vehicle, in list order.
        jsonObject.put("services", JSONArray(core.GetCurrentVehicleList().map { it.service_id }))
        jsonObject.put("distance_unit", settings.readString(SettingsConstants.SettingsKeys.Distance_Unit))
        // networkCall is set before posting so that parseSuccess can recognise this response.
        networkCall = NetworkCalls.Get_Event_Summary
        PostNetworkRequest(urlConstructor.eventSummary, jsonObject.toString(), MEDIA_TYPE_JSON)
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        if (networkCall == NetworkCalls.Get_Event_Summary) {
            // A parse failure is logged and a default EventSummary is cached instead, so the graph
            // is still redrawn.
            driverSummary = try {
                gson.fromJson(response, EventSummary::class.java)
            } catch (e: Exception) {
                e.message?.let { log.LogError(it) }
                EventSummary()
            }
            // Caching lets a later onResume redraw without a request. UpdateFragment still always
            // refetches.
            performance.currentDriverPerformance = driverSummary
            activity?.runOnUiThread { UpdateGraph() }
        }
    }

    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            // Handler() binds to the current looper, which is the main one inside runOnUiThread.
            // The spinner stops and the request is sent 500 ms later.
            Handler().postDelayed({
                stopSpinner()
                CallAllDrivers()
            }, 500)
        }
    }

    private fun UpdateGraph() {
        currentSummary = performance.currentDriverPerformance
        // With no cached summary, fillGraph is skipped, but the header and a new GraphReport are
        // still produced, with "-" as the dial value.
        currentSummary?.fillGraph(currentview)
        updateHeader()
        // Old views are removed first, so graphView holds at most one GraphReport.
        graphView.removeAllViews()
        mActivity?.let {
            graphView.addView(GraphReport(it.baseContext, it.window.context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun updateHeader() {
        // Without an activity the whole header update is skipped, so the label and dial keep their
        // previous values.
        mActivity?.let {
            headerText.text = getLabelText(currentview)
            if (currentview == 2) {
                // Idling is a time, not a score, as on the breakdown's idling dial
                animatedCircle?.DontAnimateIt(360, ContextCompat.getColor(it, R.color.idle_dial), 0)
                // The idling value goes through GetIdlingScore instead of being drawn as a
                // percentage.
                animatedCircle?.UpdateScore(GetIdlingScore(currentSummary?.getValue(2) ?: "-"))
            } else {
                val value = currentSummary?.getValue(currentview) ?: "-"
                // The value serves as both the percentage and the label. The ring colour comes
                // from EventScoreToColour, applied to the value after convertToInt.
                animatedCircle?.UpdatePercentageCircle(value, EventScoreToColour(it, convertToInt(value, 1000)), value)
            }
        }
    }

    private fun getLabelText(type: Int): String {
        return mActivity?.let {
            when (type) {
                0 -> it.getString(R.string.wrd_overall_score)
                1 -> it.getString(R.string.wrd_s_score)
                2 -> it.getString(R.string.wrd_idle)
                3 -> it.getString(R.string.wrd_b_score)
                4 -> it.getString(R.string.wrd_a_score)
                else -> ""
            }
        } ?: ""
    }

    override fun UpdateFragment() {
        // Refetches even when a summary is cached.
        CallPerformanceUpdate()
    }

    companion object {
        fun newInstance(sectionNumber: Fragments): DriverPerformanceGraphFragment {
            val fragment = DriverPerformanceGraphFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
