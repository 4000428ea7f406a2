/*
 * Fetches a journey summary for each driver or vehicle in the current selection and range, and
 * lists the summaries under a live text filter. onResume clears the list, the search text and
 * currentHistory, then CallHistoryUpdate decides whether the vehicle list must be loaded first. If
 * it must, CallNetworkPositions runs, and PostVehicleCall calls CallJourneyHistory half a second
 * later. CallJourneyHistory posts a Get_History body, parseSuccess turns the reply into
 * currentHistory, and UpdateList rebuilds the adapter on the UI thread. A tap stores the tapped
 * HistorySummary in history.currentSummary before opening that entry's journeys.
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

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_JSON
import com.ixlavio.kinesis.models.journeyhistorys.History
import com.ixlavio.kinesis.models.journeyhistorys.HistorySummary
import com.ixlavio.kinesis.views.adapters.JourneyHistoryDriverAdapter

import org.json.JSONArray
import org.json.JSONObject

/**
 * The drivers or vehicles searched, each with its journeys, distance and time driven over the
 * range (Get_History); a tap opens that driver's or vehicle's journeys.
 */
class JourneyHistoryDriverSelectorFragment : BaseDatePickerFragment() {

    var listView: ListView? = null
    private var mSearchText: SearchView? = null
    /**
     * This stays null until a Get_History reply is parsed; until then UpdateList shows an empty
     * list.
     */
    private var currentHistory: History? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_journey_history_select_driver, container, false) as LinearLayout

        selectedPickerType = 1
        SetUpDatePicker(rootView)

        listView = rootView.findViewById(R.id.journey_driver_list)
        listView?.onItemClickListener = AdapterView.OnItemClickListener { parent, _, position, _ ->
            history.currentSummary = parent.getItemAtPosition(position) as HistorySummary
            NavigateTo(Fragments.Driver_Journey_History)
        }

        mSearchText = rootView.findViewById(R.id.standard_search_box)
        // A tap anywhere on the collapsed box expands it for typing.
        mSearchText?.setOnClickListener { mSearchText?.isIconified = false }
        mSearchText?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false
            // Each keystroke filters the last reply again; no new request is made.
            override fun onQueryTextChange(newText: String): Boolean {
                UpdateList()
                return false
            }
        })
        return rootView
    }

    override fun onResume() {
        super.onResume()
        listView?.adapter = null
        mSearchText?.setQuery("", false)
        currentHistory = null
        CallHistoryUpdate()
    }

    private fun CallHistoryUpdate() {
        // Searching the whole fleet needs the fleet first; PostVehicleCall then asks for the history
        val all = history.sortType == Journey_Sort_Type.All_Drivers || history.sortType == Journey_Sort_Type.All_Vehicles
        if (all && core.GetCurrentVehicleList().isEmpty()) CallNetworkPositions() else CallJourneyHistory()
    }

    fun UpdateList() {
        val activity = mActivity ?: return
        val searchString = mSearchText?.query.toString()
        // The match ignores case and accepts the text anywhere in the driver name or the
        // registration, so "ab" keeps a vehicle registered "XAB 1". An empty query keeps every
        // summary.
        val summaries = currentHistory?.hSummary?.filter {
            searchString.isEmpty() || it.driver_name.contains(searchString, true) || it.vehicle_registration.contains(searchString, true)
        } ?: listOf()
        listView?.adapter = JourneyHistoryDriverAdapter(activity, summaries)
    }

    fun CallJourneyHistory() {
        val body = JSONObject()
        // The body carries the customer and history's range, then the ids that fit sortType.
        body.put("customer", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        history.AddRange(body)
        when (history.sortType) {
            Journey_Sort_Type.All_Drivers, Journey_Sort_Type.All_Vehicles -> {
                // Telematics fleets search their drivers, and by vehicle the devices with no driver
                val telematics = core.GetCurrentTelematicsList()
                // For example, telematics entries with driver ids d1 and d2 plus one with no
                // driver on service s3 give drivers [d1, d2] and services [s3].
                if (history.sortType == Journey_Sort_Type.All_Drivers && core.IsTelematicsCustomer()) {
                    body.put("drivers", JSONArray(telematics.filter { it.driver_id.isNotEmpty() }.map { it.driver_id }))
                    body.put("services", JSONArray(telematics.filter { it.driver_id.isEmpty() }.map { it.service_id }))
                } else {
                    // All_Vehicles, and All_Drivers for customers without telematics, send the
                    // service id of every listed vehicle.
                    body.put("services", JSONArray(core.GetCurrentVehicleList().map { it.service_id }))
                }
            }
            // The same chosen group ids go under driver_groups for telematics customers and under
            // device_groups otherwise.
            Journey_Sort_Type.Driver_Group -> body.put(if (core.IsTelematicsCustomer()) "driver_groups" else "device_groups", JSONArray(history.groupsToSelect))
            Journey_Sort_Type.Vehicle_Group -> body.put("device_groups", JSONArray(history.groupsToSelect))
            else -> {
                // Individual selections send both arrays; JourneyHistorySelectIndividualsFragment
                // fills one of them and empties the other.
                body.put("drivers", JSONArray(history.driversToSelect))
                body.put("services", JSONArray(history.vehiclesToSelect))
            }
        }
        // This is set before posting so that parseSuccess parses only the reply to Get_History.
        networkCall = NetworkCalls.Get_History
        PostNetworkRequest(urlConstructor.history, body.toString(), MEDIA_TYPE_JSON)
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        if (networkCall === NetworkCalls.Get_History) {
            // A reply that fails to parse is logged and replaced by an empty History, so the list
            // clears instead of keeping old rows.
            currentHistory = try {
                gson.fromJson(response, History::class.java)
            } catch (e: Exception) {
                e.message?.let { log.LogError(it) }
                History()
            }
            activity?.runOnUiThread { UpdateList() }
        }
    }

    override fun PostVehicleCall() {
        mActivity?.runOnUiThread {
            // The Handler is made on the main thread, so after 500 ms it stops the spinner and
            // starts the history request there.
            Handler().postDelayed({
                stopSpinner()
                CallJourneyHistory()
            }, 500)
        }
    }

    override fun UpdateFragment() {
        // Reloads the summaries with the current selection and range.
        CallHistoryUpdate()
    }

    companion object {
        fun newInstance(sectionNumber: Fragments): JourneyHistoryDriverSelectorFragment {
            val fragment = JourneyHistoryDriverSelectorFragment()
            fragment.fragmentID = sectionNumber
            val args = Bundle()
            // The ordinal is stored under "x", where the date picker and journey fragments use
            // "index".
            args.putInt("x", sectionNumber.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
