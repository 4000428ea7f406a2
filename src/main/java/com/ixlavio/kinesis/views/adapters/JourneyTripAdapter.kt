package com.ixlavio.kinesis.views.adapters

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.helperclasses.JourneyHistoryHelper
import com.ixlavio.kinesis.helpermethods.GetIdlingScore
import com.ixlavio.kinesis.helpermethods.convertToInt
import com.ixlavio.kinesis.interfaces.JourneyHistorySelectionInterface
import com.ixlavio.kinesis.models.journeyhistorys.IndividualJourneyTrip

/**
 * A trip's row: start and end time and address, distance and duration, and "Private" on a private
 * trip; tapping a trip that has a route hands its period to the selection interface.
 */
class JourneyTripAdapter(private val mActivity: Activity, values: List<IndividualJourneyTrip>, private val selection: JourneyHistorySelectionInterface) : ArrayAdapter<IndividualJourneyTrip>(mActivity, R.layout.list_journey_trip, values) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val rowView = convertView ?: mActivity.layoutInflater.inflate(R.layout.list_journey_trip, null)
        // The values list holds no nulls, so every position has a trip.
        val trip = getItem(position)!!

        rowView.findViewById<TextView>(R.id.trip_start).text = "${trip.display_start_time}  ${trip.start_address}"
        rowView.findViewById<TextView>(R.id.trip_end).text = "${trip.display_end_time}  ${trip.end_address}"
        rowView.findViewById<TextView>(R.id.trip_details).text =
            "${trip.distance} ${JourneyHistoryHelper.instance.distanceToDisplay}  ${GetIdlingScore(trip.duration)}"
        // Visibility is set both ways because a recycled row may still carry the previous trip's
        // state.
        rowView.findViewById<TextView>(R.id.trip_private).visibility = if (trip.is_private) View.VISIBLE else View.GONE
        // A private trip has no route to show
        rowView.setOnClickListener {
            // The listener is replaced on every bind, so it always uses the trip now shown. A
            // duration that is not a whole number is passed as 0.
            if (!trip.is_private) selection.SelectWithDates(trip.date_start_utc, trip.date_end_utc, convertToInt(trip.duration), trip.distance)
        }
        return rowView
    }
}
