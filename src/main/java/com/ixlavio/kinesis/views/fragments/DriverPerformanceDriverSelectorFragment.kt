/*
 * Each time the screen resumes, it clears the list and asks the event summary endpoint for the
 * chosen drivers' scores. When all drivers are wanted and no vehicles are loaded, it loads vehicle
 * positions first. The reply is stored in performance.currentDriverPerformance. UpdateList filters
 * that reply by the search text and sorts it into a new SelectPerformanceDriverAdapter. A tapped
 * row writes its name and its driver or service id into performance before navigating, so the next
 * screen reads the selection from there.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.SearchView
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fleet_Type
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_JSON
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.models.performance.EventSummary
import com.ixlavio.kinesis.models.performance.EventSummaryStatistics
import com.ixlavio.kinesis.views.adapters.SelectPerformanceDriverAdapter

import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

/**
 * The chosen drivers with their overall scores for the range, worst first; a tap opens that
 * driver's summary and the graph button the scores over the range.
 */
class DriverPerformanceDriverSelectorFragment : BaseDatePickerFragment() {

    var listView: ListView? = null
    private var mSearchText: SearchView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_driver_performance_select_driver,
                container, false) as LinearLayout

        SetUpDatePicker(rootView)

        listView = rootView.findViewById(R.id.driver_performance_driver_list)
        // The items are the EventSummaryStatistics copies that UpdateList builds, so this cast
        // matches the adapter.
        listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            val clickedObj = parent.getItemAtPosition(position) as EventSummaryStatistics
            performance.titleToShow = clickedObj.driverName
            // A driver id takes priority over a service id, as on the speeding list
            if (clickedObj.driver_id.isEmpty()) {
                performance.driverID = ""
                // A vehicle that is not in the settings counts as not private.
                performance.driverLocked = settings.getVehicle(clickedObj.service_id)?.private_vehicle ?: false
                performance.serviceID = clickedObj.service_id
            } else {
                performance.serviceID = ""
                performance.driverID = clickedObj.driver_id
            }
            NavigateTo(Fragments.Driver_Performance)
        }

        mSearchText = rootView.findViewById(R.id.standard_search_box)
        // Tapping the collapsed box expands it for typing.
        mSearchText?.setOnClickListener { mSearchText?.isIconified = false }
        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false
            override fun onQueryTextChange(newText: String): Boolean {
                // Each change rebuilds the list from the stored summaries; no new request is made.
                UpdateList()
                return false
            }
        })

        rootView.findViewById<TextView>(R.id.graph_button).setOnClickListener { NavigateTo(Fragments.Driver_Performance_Graph_Fragment) }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Old rows are cleared while the new request is pending
        listView?.adapter = null
        // While this is null, any UpdateList call before the reply arrives shows an empty list.
        performance.currentDriverPerformance = null
        mSearchText?.setQuery("", false)
        CallPerformanceUpdate()
    }

    private fun CallPerformanceUpdate() {
        // All drivers with no vehicles loaded yet: positions first, then PostVehicleCall asks for the summaries
        if (performance.sortType == Journey_Sort_Type.All_Drivers && core.GetCurrentVehicleList().isEmpty()) {
            CallNetworkPositions()
        } else {
            CallAllDrivers()
        }
    }

    fun UpdateList() {
        // With no activity attached, the list is left unchanged.
        val activity = mActivity ?: return
        val searchString = mSearchText?.query.toString()
        val tempData = ArrayList<EventSummaryStatistics>()
        // Each match is copied, so the adapter holds its own objects rather than the stored
        // summaries.
        performance.currentDriverPerformance?.summariesList?.forEach {
            // Name and registration are matched ignoring case, and an empty search keeps every
            // driver.
            if (searchString.isEmpty() || it.driverName.contains(searchString, true) || it.vehicleRegistration.contains(searchString, true)) {
                tempData.add(it.copy())
            }
        }
        // Drivers without a score go to the end of the list
        tempData.sortBy { convertToInt(it.driverScore, 1000) }
        listView?.adapter = SelectPerformanceDriverAdapter(activity, tempData)
    }

    fun CallAllDrivers() {
        val body = JSONObject()
        body.put("customer", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        // Explicit dates when both are set, otherwise the preset
        if (performance.endDate != "" && performance.startDate != "") {
            body.put("date_start_utc", performance.startDate)
            body.put("date_end_utc", performance.endDate)
        } else {
            // currentDateRange comes from the base date picker, and its rangeID is sent as text.
            body.put("date_preset", currentDateRange.rangeID.toString())
        }
        // The device's zone id, such as "Europe/London", is sent with every request.
        body.put("user_timezone", TimeZone.getDefault().id)
        body.put("distance_unit", settings.readString(SettingsConstants.SettingsKeys.Distance_Unit))
        // The sort type decides how drivers are named in the request: every loaded vehicle or
        // telematics entry, the individually picked vehicles and drivers, or the picked groups.
        when (performance.sortType) {
            Journey_Sort_Type.All_Drivers -> {
                val services = JSONArray()
                // Non-telematics customers send every loaded vehicle's service id and no drivers
                // key.
                if (!core.IsTelematicsCustomer()) {
                    core.GetCurrentVehicleList().forEach { services.put(it.service_id) }
                } else {
                    // Telematics entries without a driver are sent by service id
                    val drivers = JSONArray()
                    core.GetCurrentTelematicsList().forEach { if (it.driver_id.isEmpty()) services.put(it.service_id) else drivers.put(it.driver_id) }
                    body.put("drivers", drivers)
                }
                body.put("services", services)
            }
            Journey_Sort_Type.Individual_Driver -> {
                // Both picked lists go into the body even when one is empty.
                body.put("services", JSONArray(performance.vehiclesToSelect))
                body.put("drivers", JSONArray(performance.driversToSelect))
            }
            else -> {
                // Device groups for fleets without driver ids, driver groups otherwise
                body.put(if (core.FleetType() == Fleet_Type.Non_Driver_ID) "device_groups" else "driver_groups", JSONArray(performance.groupsToSelect))
            }
        }
        // This is set before posting, so parseSuccess can tell which reply it is handling.
        networkCall = NetworkCalls.Get_Event_Summary
        PostNetworkRequest(urlConstructor.eventSummary, body.toString(), MEDIA_TYPE_JSON)
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        if (networkCall == NetworkCalls.Get_Event_Summary) {
            // A malformed reply is logged and replaced by an empty EventSummary, so the list shows
            // no rows instead of failing.
            driverSummary = try {
                gson.fromJson(response, EventSummary::class.java)
            } catch (e: Exception) {
                e.message?.let { log.LogError(it) }
                EventSummary()
            }
            performance.currentDriverPerformance = driverSummary
            // The list is rebuilt on the UI thread, because adapters must be changed there.
            activity?.runOnUiThread { UpdateList() }
        }
    }

    /**
     * Runs after the positions call. After 500 ms on the main thread it stops the spinner and
     * requests the summaries using the vehicle list just loaded.
     */
    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            Handler().postDelayed({
                stopSpinner()
                CallAllDrivers()
            }, 500)
        }
    }

    /**
     * Repeats the request without first clearing the rows or the search text, unlike onResume.
     */
    override fun UpdateFragment() {
        CallPerformanceUpdate()
    }

    companion object {
        /**
         * Keeps the section in fragmentID and its ordinal under "x" in the arguments.
         */
        fun newInstance(sectionNumber: Fragments): DriverPerformanceDriverSelectorFragment {
            val fragment = DriverPerformanceDriverSelectorFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
