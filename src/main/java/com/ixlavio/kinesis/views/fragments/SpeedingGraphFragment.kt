/*
 * Shows a driver-performance score graph and refreshes it from an event-summary request. On resume
 * it draws from the summary cached in performance.currentDriverPerformance, or fetches one if
 * nothing is cached. When vehicles are already loaded, the fetch posts the request straight away;
 * otherwise it loads positions first, and CallAllDrivers runs when the base class calls
 * PostVehicleCall. The networkCall field tells parseSuccess which response arrived. A parsed
 * summary is cached and drawn through UpdateGraph on the UI thread. currentview picks the metric
 * used by fillGraph, the header label and the dial average.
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
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_JSON
import com.ixlavio.kinesis.java.GraphLayouts.GraphReport
import com.ixlavio.kinesis.models.performance.EventSummary

import java.io.UnsupportedEncodingException
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

class SpeedingGraphFragment : BaseDatePickerFragment() {

    /**
     * Metric index shared by fillGraph, getLabelText and getAverageValue; the default 1 selects
     * the wrd_s_score label.
     */
    internal var currentview = 1
    var currentSummary:EventSummary? = null
    /**
     * Evaluated at construction, while currentSummary is still null, so it starts false until
     * UpdateGraph sets it.
     */
    private var graphReady: Boolean = currentSummary != null
    private var animatedCircle: AnimatedCircle? = null
    private var dialwidth: Int = 0
    private lateinit var graphView: LinearLayout
    private lateinit var headerText: TextView
    private lateinit var headerImage: LinearLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        super.onCreateView(inflater, container, savedInstanceState)

        val rootView = inflater.inflate(R.layout.fragment_driver_performance_graph, container, false) as LinearLayout

        SetUpDatePicker(rootView)

        graphView = rootView.findViewById(R.id.graph_view)
        dialwidth = resources.getDimension(R.dimen.graphheaderitemsize).toInt()
        headerText = rootView.findViewById(R.id.graph_top_text_view)
        headerImage = rootView.findViewById(R.id.graph_headerimage)
        // The circle's text colour is set only when a context is attached; the circle is then
        // placed inside the header container.
        animatedCircle = AnimatedCircle(context, 50, 4, false, 5)
        context?.apply {
            animatedCircle?.textView?.setTextColor(ContextCompat.getColor(this, R.color.graph_circle_text))
        }
        headerImage.addView(animatedCircle, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        rootView.findViewById<View>(R.id.graph_top_left_button).visibility = View.INVISIBLE
        rootView.findViewById<View>(R.id.graph_top_right_button).visibility = View.INVISIBLE

        val listbutton = rootView.findViewById<TextView>(R.id.list_button)

        listbutton.setOnClickListener {
            NavigateTo(Fragments.Speeding_Select_Driver)
        }
        return rootView
    }

    override fun onResume() {
        super.onResume()
        // A cached summary skips the network entirely; only a null cache triggers a fetch.
        if (performance.currentDriverPerformance == null) {
            CallPerformanceUpdate()
        } else {
            UpdateGraph()
        }
    }

    private fun CallPerformanceUpdate() {
        val vehicles = core.GetCurrentVehicleList()
        // With no vehicle list, positions are requested first; otherwise the summary request can
        // be built from the vehicles already held.
        if (vehicles == null || vehicles.isEmpty()) {
            CallNetworkPositions()
        } else {
            CallAllDrivers()
        }
    }

    fun CallAllDrivers() {
        val jsonObject = JSONObject()
        jsonObject.put("customer", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        // An explicit range is sent only when both dates are non-empty; otherwise the preset id of
        // currentDateRange is sent.
        if((performance.endDate != "" && performance.startDate != "")) {
            jsonObject.put("date_start_utc", performance.startDate)
            jsonObject.put("date_end_utc", performance.endDate)
        }else{
            jsonObject.put("date_preset", currentDateRange.rangeID.toString())
        }
        jsonObject.put("user_timezone", TimeZone.getDefault().id)
        jsonObject.put("distance_unit",  "1")
        val services = JSONArray()
        // Each vehicle contributes its service_id to the services array in list order.
        for(vehicle in core.GetCurrentVehicleList()) {
            services.put(vehicle.service_id)
        }
        jsonObject.put("services", services)
        // JSONObject.put replaces an existing key, so the request carries the stored distance-unit
        // setting.
        jsonObject.put("distance_unit", settings.readString(SettingsConstants.SettingsKeys.Distance_Unit))

        // Set before posting so parseSuccess can recognise this response.
        networkCall = NetworkCalls.Get_Event_Summary
        try {
            PostNetworkRequest(urlConstructor.eventSummary, jsonObject.toString(), MEDIA_TYPE_JSON)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }
    }

    public override fun parseSuccess(response : String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        // Responses from other calls are handled by super alone.
        if(networkCall == NetworkCalls.Get_Event_Summary) {
            try {
                driverSummary = gson.fromJson(response, EventSummary::class.java)
            } catch (e: Exception) {
                e.message?.let{log.LogError(it)}
                driverSummary = EventSummary()
            }
            performance.currentDriverPerformance = driverSummary
            // The response may arrive off the main thread, so view updates are posted to the UI
            // thread.
            activity?.runOnUiThread { UpdateGraph() }
        }
    }

    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            // Handler() binds to the UI looper here; after 500 ms the spinner stops and the
            // summary request is sent.
            Handler().postDelayed({
                stopSpinner()
                CallAllDrivers()
            }, 500)
        }
    }

    private fun UpdateGraph() {
        // currentSummary must be filled for currentview before the header and GraphReport read it.
        graphReady = true
        currentSummary = performance.currentDriverPerformance
        currentSummary?.fillGraph(currentview)
        updateHeader()
        // Clears the old GraphReport so only one report is shown at a time.
        graphView.removeAllViews()
        mActivity?.let {
            graphView.addView(GraphReport(it.baseContext, it.window.context), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    private fun updateHeader() {
        mActivity?.let {
            headerText.text = getLabelText(currentview)
            // With a null summary, Kotlin's toString on null yields "null", which is passed to
            // both the colour lookup and the circle.
            val value = currentSummary?.getAverageValue(currentview).toString()
            val color = EventScoreToColour(it, value)
            animatedCircle?.UpdatePercentageCircle(value, color, value)
        }
    }

    /**
     * For example, type 3 gives wrd_b_score; an unknown type, or no activity, gives an empty
     * string.
     */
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
        }?: ""
    }

    override fun UpdateFragment() {
        // A refresh always refetches and ignores any cached summary.
        CallPerformanceUpdate()
    }

    companion object {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        fun newInstance(sectionNumber: Fragments): SpeedingGraphFragment {
            val fragment = SpeedingGraphFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            // The ordinal is stored under the key "x".
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
