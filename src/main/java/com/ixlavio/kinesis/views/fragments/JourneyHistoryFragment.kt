/*
 * Loads one driver's or vehicle's trips for the chosen range and lists them, with a period line
 * that totals them. onResume titles the screen with the summary's driver name, or its registration
 * when the name is empty, and CallJourneys posts Get_Individual_Journeys for
 * history.currentSummary. parseSuccess decodes the reply into trips, and ShowTrips fills the
 * adapter, passing this fragment as the selection callback. SelectWithDates, reached from a trip
 * row or from the period line, gathers the route points into history.currentJourney and opens a
 * map.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseDatePickerFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helpermethods.GetIdlingScore
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_JSON
import com.ixlavio.kinesis.helpermethods.convertToDouble
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.interfaces.JourneyHistorySelectionInterface
import com.ixlavio.kinesis.models.journeyhistorys.IndividualJourneyTrip
import com.ixlavio.kinesis.models.journeyhistorys.Journey
import com.ixlavio.kinesis.views.adapters.JourneyTripAdapter

import org.json.JSONObject

/**
 * The chosen driver's or vehicle's trips over the range (Get_Individual_Journeys); a trip opens
 * its route on the map, the period line all of them.
 */
class JourneyHistoryFragment : BaseDatePickerFragment(), JourneyHistorySelectionInterface {

    private var listView: ListView? = null
    private var periodText: TextView? = null
    /**
     * Each reply replaces this list, and SelectWithDates reads it when a trip or the period is
     * picked.
     */
    private var trips = ArrayList<IndividualJourneyTrip>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.fragment_journey_history, container, false) as LinearLayout

        selectedPickerType = 1
        SetUpDatePicker(rootView)

        listView = rootView.findViewById(R.id.journey_list)
        periodText = rootView.findViewById(R.id.journey_period)
        return rootView
    }

    override fun onResume() {
        super.onResume()
        AddTitle(history.currentSummary.driver_name.ifEmpty { history.currentSummary.vehicle_registration })
        CallJourneys()
    }

    private fun CallJourneys() {
        // The list and the period line are cleared first, so the previous selection's trips don't
        // show while the request runs.
        listView?.adapter = null
        periodText?.visibility = View.GONE
        val summary = history.currentSummary
        val body = JSONObject()
        body.put("customer", settings.readString(SettingsConstants.SettingsKeys.Customer_ID))
        // A driver is searched by driver id, a vehicle by service id
        if (summary.driver_id.isNotEmpty()) body.put("driver_id", summary.driver_id) else body.put("service_id", summary.service_id)
        history.AddRange(body)
        networkCall = NetworkCalls.Get_Individual_Journeys
        PostNetworkRequest(urlConstructor.individualJourneys, body.toString(), MEDIA_TYPE_JSON)
    }

    override fun parseSuccess(response: String) {
        super.parseSuccess(response)
        log.LogLongEntry(response)
        if (networkCall === NetworkCalls.Get_Individual_Journeys) {
            // A reply that fails to parse is logged and becomes an empty list, which ShowTrips
            // shows with no period line.
            trips = try {
                gson.fromJson(response, object : TypeToken<ArrayList<IndividualJourneyTrip>>() {}.type)
            } catch (e: Exception) {
                e.message?.let { log.LogError(it) }
                ArrayList()
            }
            activity?.runOnUiThread { ShowTrips() }
        }
    }

    private fun ShowTrips() {
        val activity = mActivity ?: return
        listView?.adapter = JourneyTripAdapter(activity, trips, this)
        // With no trips the period line stays hidden, as CallJourneys left it.
        if (trips.isEmpty()) return

        // Durations add up as integers and distances as doubles, then the distance is rounded to
        // one decimal, so "4.0" and "2.5" give "6.5".
        val duration = trips.sumOf { convertToInt(it.duration) }
        val distance = String.format("%.1f", trips.sumOf { convertToDouble(it.distance) })
        periodText?.text = activity.getString(R.string.journey_show_all, trips.size, distance, history.distanceToDisplay, GetIdlingScore(duration.toString()))
        // Both bounds null means the whole period, and the totals above are passed along
        // unchanged.
        periodText?.setOnClickListener { SelectWithDates(null, null, duration, distance) }
        periodText?.visibility = View.VISIBLE
    }

    /**
     * The trips between start and end (all of them when either is null) become the route the map
     * shows: one trip on its map, the whole period on the full map.
     */
    override fun SelectWithDates(start: String?, end: String?, duration: Int, distance: String) {
        val journey = Journey()
        // The duration comes from the caller and is not summed again over the trips kept.
        journey.duration = duration.toLong()
        for (trip in trips) {
            val response = trip.journeyResponse ?: continue
            // Bounds compare as strings: a trip is kept only when date_start_utc is not below
            // start and date_end_utc not above end. With one trip's own times as bounds, that trip
            // is kept, plus any that fall wholly inside it.
            if (start != null && end != null && (trip.date_start_utc < start || trip.date_end_utc > end)) continue
            // Each kept trip overwrites the id, so the last one's service id remains.
            journey.id = response.service_id
            // Points are appended in trip order, so the map's first point comes from the first
            // kept trip and its last point from the last.
            journey.journeyList.addAll(response.journeys)
        }
        history.currentJourney = journey
        NavigateTo(if (start == null || end == null) Fragments.Driver_Full_Journey_History_Map else Fragments.Journey_Map)
    }

    override fun UpdateFragment() {
        CallJourneys()
    }

    companion object {
        fun newInstance(index: Fragments): JourneyHistoryFragment {
            val fragment = JourneyHistoryFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }
}
