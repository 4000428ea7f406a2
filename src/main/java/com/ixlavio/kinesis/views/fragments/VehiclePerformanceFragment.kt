/*
 * Shows the list of vehicle performance summaries for the current date range and vehicle
 * selection. On each resume it sets the header and distance title, then loads the vehicle list. If
 * that list is empty it calls CallNetworkPositions, and when the base class later calls
 * PostVehicleCall, the performance request is posted. parseSuccess turns the JSON reply into a
 * VPerformance and installs a new adapter on the UI thread. Tapping a row stores that summary in
 * vPerformance.selectedSummary before navigating to the detail screen.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseListFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.TimeAndDateHelper
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_JSON
import com.ixlavio.kinesis.models.vehicleperformance.VPerformance
import com.ixlavio.kinesis.models.vehicleperformance.VPerformanceSummary
import com.ixlavio.kinesis.views.adapters.VehiclePerformanceAdapter

import java.text.SimpleDateFormat
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

class VehiclePerformanceFragment : BaseListFragment() {
    private lateinit var dateRange: TextView
    /**
     * The pattern of the stored start and end date strings, used to parse them for the header.
     */
    private val outgoingDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
    /**
     * Placeholder only; onCreateView replaces it with a pattern built from the localized
     * dateformat string.
     */
    private var displayDateFormat = SimpleDateFormat("dd/MM/yyyy")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // The year is appended to the resource pattern, so the header always ends with a
        // four-digit year.
        displayDateFormat = SimpleDateFormat("${mActivity?.resources?.getString(R.string.dateformat)}/yyyy")
        val rootView = inflater.inflate(R.layout.fragment_vehicle_performance, container, false)
        dateRange = rootView.findViewById<View>(R.id.vp_header) as TextView
        return rootView
    }
    override fun onResume() {
        super.onResume()
        // A custom range is used only when both dates are non-empty; otherwise the header shows
        // the readable name of the preset range.
        if (vPerformance.startDate.isNotEmpty() && vPerformance.endDate.isNotEmpty()) {
            val startDate = outgoingDateFormat.parse(vPerformance.startDate)
            val endDate = outgoingDateFormat.parse(vPerformance.endDate)
            dateRange.text = "${displayDateFormat.format(startDate)} - ${displayDateFormat.format(endDate)}"
        } else {
            dateRange.text = getString(TimeAndDateHelper.getInstance().getReadableRange(vPerformance.getCurrentDateRange()))
        }
        if (settings.readString(SettingsConstants.SettingsKeys.Distance_Unit) == "1")
            vPerformance.distanceTitle = getString(R.string.wrd_text_distance_travled_miles)
        else
            vPerformance.distanceTitle = getString(R.string.wrd_text_distance_travled_km)
        vPerformance.currentDevices = core.GetCurrentVehicleList()
        // With no known vehicles, positions are fetched first; the performance request follows
        // from PostVehicleCall.
        if (vPerformance.currentDevices == null || vPerformance.currentDevices.isEmpty())
            CallNetworkPositions()
        else
            CallVehiclePerformance()
    }
    /**
     * Records which call is pending, so that parseSuccess can match the reply to this request. The
     * payload holds the customer, the date range and the user's timezone id. The date range is
     * either an explicit UTC start and end or, failing that, the preset. The distance unit is sent
     * too, so the server can return distances in that unit.
     */
    fun CallVehiclePerformance() {
        networkCall = NetworkCalls.Get_Vehicle_Performance
        val json = JSONObject()
        json.put("customer", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        if (vPerformance.startDate.length > 0 && vPerformance.endDate.length > 0) {
            json.put("date_start_utc", vPerformance.startDate)
            json.put("date_end_utc", vPerformance.endDate)
        } else {
            json.put("date_preset", "${vPerformance.getCurrentDateRange()}")
        }
        json.put("user_timezone", TimeZone.getDefault().id)
        json.put("distance_unit",
            settings.readString(SettingsConstants.SettingsKeys.Distance_Unit))
        // Individual vehicles send the chosen service ids, groups send device_groups, and
        // All_Vehicles sends every current vehicle's service_id; any other sort type sends neither
        // key.
        if (vPerformance.getSortType() == Journey_Sort_Type.Individual_Vehicle) {
            val services = JSONArray()
            for (s in vPerformance.vehiclesToSelect)
                services.put(s)
            json.put("services", services)
        } else if (vPerformance.getSortType() == Journey_Sort_Type.Vehicle_Group) {
            val groups = JSONArray()
            for (s in vPerformance.groupsToSelect)
                groups.put(s)
            json.put("device_groups", groups)
        } else if (vPerformance.getSortType() == Journey_Sort_Type.All_Vehicles) {
            val services = JSONArray()
            for (s in core.GetCurrentVehicleList())
                services.put(s.service_id)
            json.put("services", services)
        }
        PostNetworkRequest(urlConstructor.vehiclePerformance, json.toString(), MEDIA_TYPE_JSON)
    }
    /**
     * Replies to other calls are only logged. A null parse result only stops the spinner, and view
     * work is posted to the UI thread.
     */
    override fun parseSuccess(response: String) {
        log.LogLongEntry(response)
        if (networkCall == NetworkCalls.Get_Vehicle_Performance) {
            val reply = gson.fromJson(response, VPerformance::class.java)
            if (reply != null) {
                mActivity?.runOnUiThread { RefreshView(reply) }
            } else
                mActivity?.runOnUiThread { stopSpinner() }
        }
    }
    /**
     * Stops the spinner, then after 500 ms stops it again and sends the performance request. The
     * no-argument Handler binds to the UI thread's looper because it is created inside
     * runOnUiThread.
     */
    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            stopSpinner()
            Handler().postDelayed({
                stopSpinner()
                CallVehiclePerformance()
            }, 500)
        }
    }
    override fun onListItemClick(l: ListView, v: View, position: Int, id: Long) {
        // The adapter item at the tapped position is cast to VPerformanceSummary and shared
        // through vPerformance.
        vPerformance.selectedSummary = listAdapter!!.getItem(position) as VPerformanceSummary
        NavigateTo(Fragments.Vehicle_Performance_Detail)
    }
    private fun RefreshView(reply: VPerformance) {
        stopSpinner()
        val context = mActivity
        if (context != null) {
            // The label combines the localized fuel efficiency word with the server's unit text in
            // brackets, for example "(L/100km)" after the word; the detail screen uses it as its
            // efficiency title.
            vPerformance.fuelMeasurement = "${context.getString(R.string.fuel_efficiency)} (${reply.fuel_efficiency_measure_text})"
            // A new adapter replaces the old one on each reply; if the activity is gone, neither
            // the label nor the list is updated.
            listAdapter = VehiclePerformanceAdapter(context, reply.summaries)
        }
    }
    companion object {
        /**
         * Sets fragmentID directly and also stores the enum's ordinal under the "x" argument key.
         */
        fun newInstance(sectionNumber: Fragments): VehiclePerformanceFragment {
            val fragment = VehiclePerformanceFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
