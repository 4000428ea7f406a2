/*
 * Shows a searchable list of per-driver speeding summaries for a chosen date range, and lets the
 * user open the speeding breakdown for one entry or the speeding graph. On resume it clears the
 * list and cached summary, then CallPerformanceUpdate either posts the event-summary request at
 * once or, in all-drivers mode with no vehicles loaded, calls CallNetworkPositions instead. When
 * PostVehicleCall runs, it posts that request after a 500 ms delay. parseSuccess stores the reply
 * in performance.currentDriverPerformance, and UpdateList filters it by the search text and sorts
 * it by speedingScore before building a new adapter.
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
import com.ixlavio.kinesis.models.performance.EventSummary
import com.ixlavio.kinesis.models.performance.EventSummaryStatistics
import com.ixlavio.kinesis.views.adapters.SelectSpeedingDriverAdapter

import java.io.UnsupportedEncodingException
import java.util.TimeZone

import org.json.JSONArray
import org.json.JSONObject

class SpeedDriverSelectorFragment : BaseDatePickerFragment() {

    var listView: ListView? = null
    private var mSearchText: SearchView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_driver_performance_select_driver,
                container, false) as LinearLayout

        SetUpDatePicker(rootView)

        listView = rootView.findViewById<View>(R.id.driver_performance_driver_list) as ListView

        // A driver id takes priority: it clears serviceID. Without one, driverID is cleared and
        // serviceID is set if present, with driverLocked taken from the stored vehicle's
        // private_vehicle flag, or false when no vehicle matches. Both ids can end up empty.
        listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val clickedObj = parent?.getItemAtPosition(position) as EventSummaryStatistics
            performance.titleToShow = clickedObj.driverName
            if (clickedObj.driver_id.isNullOrEmpty()) {
                performance.driverID = ""
                if (clickedObj.service_id.isNullOrEmpty()) {
                    performance.serviceID = ""
                } else {
                    performance.driverLocked = settings.getVehicle(clickedObj.service_id)?.private_vehicle ?: false
                    performance.serviceID = clickedObj.service_id
                }
            } else {
                performance.serviceID = ""
                performance.driverID = clickedObj.driver_id
            }
            NavigateTo(Fragments.Speeding_Breakdown)
        }

        mSearchText = rootView.findViewById<View>(R.id.standard_search_box) as SearchView?
        mSearchText?.setOnClickListener { mSearchText?.isIconified = false }
        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {
                // Returning false leaves submit to the default handling, since filtering already
                // happens on each change.
                return false
            }

            // Each text change refilters the cached summary locally; no request is sent.
            override fun onQueryTextChange(newText: String): Boolean {
                log.Log("oQTC")
                UpdateList()
                return false
            }


        })

        val graphButton = rootView.findViewById<TextView>(R.id.graph_button)

        graphButton.setOnClickListener { NavigateTo(Fragments.Speeding_Graph_Fragment) }

        return rootView
    }

    override fun onResume() {
        log.Log("oR")
        super.onResume()
        // Dropping the adapter and cached summary first keeps stale rows off screen while the new
        // request runs. Resetting the query can fire onQueryTextChange, and UpdateList then shows
        // an empty list.
        listView?.adapter = null
        performance.currentDriverPerformance = null
        mSearchText?.setQuery("", false)
        CallPerformanceUpdate()
    }

    private fun CallPerformanceUpdate() {
        val vehicles = core.GetCurrentVehicleList()
        log.Log("Sort type: " + performance.sortType.name)
        // Only all-drivers mode depends on the vehicle list; the other modes build their request
        // from stored selections.
        if (performance.sortType == Journey_Sort_Type.All_Drivers) {
            if (!vehicles.isNullOrEmpty()) {
                CallAllDrivers()
            } else {
                CallNetworkPositions()
            }
        } else {
            CallAllDrivers()
        }
    }

    fun UpdateList() {
        // Does nothing while the fragment has no activity.
        val activity = mActivity ?: return
        val tempData = ArrayList<EventSummaryStatistics>()
        val searchString = mSearchText?.query.toString()
        if (performance.currentDriverPerformance != null) {
            for (driverStat in performance.currentDriverPerformance!!.summariesList) {
                // An empty search keeps every entry; otherwise a case-insensitive substring of the
                // driver name or registration must match.
                if(searchString.isEmpty()
                        || driverStat.driverName.contains(searchString, true)
                        || driverStat.vehicleRegistration.contains(searchString, true)) {
                    // Drivers without a score are pushed to the end of the list
                    if(driverStat.driverScore == "" || driverStat.driverScore == "-"){
                        // This changes the entry held in the shared summary itself, before it is
                        // copied.
                        driverStat.speedingScore = 1000
                    }
                    // The adapter receives copies rather than the summary's own entries.
                    tempData.add(driverStat.copy())
                }
            }
        }

        if (tempData.size > 1) {
            // Ascending sort, so the lowest score comes first. For example, scores 12, "-" and 5
            // become 5, 12, 1000.
            tempData.sortBy { it.speedingScore }
        }

        // Each call builds a fresh adapter from the filtered list.
        listView?.adapter = SelectSpeedingDriverAdapter(activity, tempData)
        (listView?.adapter as SelectSpeedingDriverAdapter).notifyDataSetChanged()
    }

    fun CallAllDrivers() {
        val body = JSONObject()
        body.put("customer", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        // Explicit start and end dates are sent only when both are set; otherwise the preset id of
        // the current range is sent.
        if(performance.endDate != "" && performance.startDate != "") {
            body.put("date_start_utc", performance.startDate)
            body.put("date_end_utc", performance.endDate)
        }
        else{
            body.put("date_preset", currentDateRange.rangeID.toString())
        }
        body.put("user_timezone", TimeZone.getDefault().id)
        body.put("distance_unit", settings.readString(SettingsConstants.SettingsKeys.Distance_Unit))
        if (performance.sortType == Journey_Sort_Type.All_Drivers) {
            val service_ids = JSONArray()
            // Non-telematics customers send every current vehicle's service id. Telematics entries
            // go under drivers when they have a driver id, and under services otherwise.
            if (!core.IsTelematicsCustomer()) {
                for (vehicle in core.GetCurrentVehicleList()) {
                    service_ids.put(vehicle.service_id)
                }
                body.put("services", service_ids)
            } else {
                val driverIds = JSONArray()
                val deviceServiceIds = JSONArray()
                val telematicsList = core.GetCurrentTelematicsList()
                for (telematics in telematicsList) {
                    if (telematics.driver_id.isEmpty()) {
                        deviceServiceIds.put(telematics.service_id)
                    } else {
                        driverIds.put(telematics.driver_id)

                    }
                }
                body.put("drivers", driverIds)
                body.put("services", deviceServiceIds)
            }
        } else if (performance.sortType == Journey_Sort_Type.Individual_Driver) {
            // Individual-driver mode sends the stored vehicle and driver selections as they are.
            val services = JSONArray()
            for (vehicle in performance.vehiclesToSelect) {
                services.put(vehicle)
            }
            body.put("services", services)
            val drivers = JSONArray()
            for (driver in performance.driversToSelect) {
                drivers.put(driver)
            }
            body.put("drivers", drivers)
        } else {
            // Any other sort type sends the selected groups, as device_groups for Non_Driver_ID
            // fleets and as driver_groups otherwise.
            val groups = JSONArray()
            for (group in performance.groupsToSelect) {
                groups.put(group)
            }
            if (core.FleetType() === Fleet_Type.Non_Driver_ID) {
                body.put("device_groups", groups)
            } else {
                body.put("driver_groups", groups)
            }
        }
        // Set before posting so parseSuccess can tell this response apart from other calls.
        networkCall = NetworkCalls.Get_Event_Summary
        try {
            PostNetworkRequest(urlConstructor.eventSummary, body.toString(), MEDIA_TYPE_JSON)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        // Responses to any other call get only the base class handling.
        if (networkCall === NetworkCalls.Get_Event_Summary) {
            try {
                // If parsing fails, an empty EventSummary is stored so the list still rebuilds,
                // just without rows.
                driverSummary = gson.fromJson(response, EventSummary::class.java)
            } catch (e:Exception) {
                e.message?.let { log.LogError(it) }
                driverSummary = EventSummary()
            }
            performance.currentDriverPerformance = driverSummary
            // UpdateList touches views, so it is posted to the UI thread. It is skipped if the
            // fragment is detached.
            activity?.runOnUiThread (Runnable() {
                UpdateList()
            })
        }
    }

    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            // Created inside runOnUiThread, so the delayed block runs on the main thread 500 ms
            // later. It stops the spinner and then requests the summary.
            Handler().postDelayed({
                stopSpinner()
                CallAllDrivers()
            }, 500)
        }

    }

    override fun UpdateFragment() {
        // Refreshes by the same path as onResume, without clearing the current list first.
        CallPerformanceUpdate()
    }

    companion object {
        /**
         * Stores the fragment id on the instance and its ordinal under "x" in the arguments
         * bundle.
         */
        fun newInstance(sectionNumber: Fragments): SpeedDriverSelectorFragment {

            val fragment = SpeedDriverSelectorFragment()
            fragment.fragmentID = sectionNumber

            val args = Bundle()
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

}
