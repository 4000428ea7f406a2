/*
 * Draws history.currentJourney as a line on the map, with a start marker at its first point, a
 * stop marker at its last, and a header naming the driver or vehicle. getMapAsync is called only
 * while mapView is null. CompleteMapReady then sets the padding and draws, and a later onResume
 * draws again on the map already held. The class is open, and JourneyHistoryFullMapFragment reuses
 * it for the whole period.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.helpermethods.GetIdlingScore

/**
 * The route of JourneyHistoryHelper.currentJourney, a trip's here and the whole period's in
 * JourneyHistoryFullMapFragment, with a marker where it starts and where it ends.
 */
open class JourneyHistoryMapFragment : BaseMapFragment() {

    private var mapHeader: TextView? = null

    companion object {
        fun newInstance(index: Fragments): JourneyHistoryMapFragment {
            val fragment = JourneyHistoryMapFragment()
            fragment.fragmentID = index
            val args = Bundle()
            args.putInt("index", index.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_journey_map, container, false)
        mapHeader = view.findViewById(R.id.map_header_text)

        if (mapView == null) {
            val mMapFragment = childFragmentManager.findFragmentById(R.id.journey_map) as SupportMapFragment?
            mMapFragment?.getMapAsync(this)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        AddTitle(getString(R.string.wrd_map_view))
        if (mapView != null) ShowJourney()
    }

    override fun CompleteMapReady() {
        // 100 pixels of padding keep the end markers off the map's edges when the camera fits the
        // route.
        paddingMap = 100
        ShowJourney()
    }

    private fun ShowJourney() {
        val summary = history.currentSummary
        val journey = history.currentJourney
        mapHeader?.text = "${summary.driver_name.ifEmpty { summary.vehicle_registration }} - ${GetIdlingScore(journey.duration.toString())}"

        // Clearing first removes the previous journey's line and markers.
        mapView?.clear()
        val points = journey.journeyList.map { LatLng(it.lat, it.lon) }
        // With no points the header is still set, but the map stays blank and the camera does not
        // move.
        if (points.isEmpty()) return

        // The bounds take in every point, so the whole route is in view once the animation ends.
        val builder = LatLngBounds.Builder()
        points.forEach { builder.include(it) }
        mapView?.addPolyline(PolylineOptions().addAll(points))
        mapView?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.play_arrow)).position(points.first()))
        mapView?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.stopped)).position(points.last()))
        mapView?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), paddingMap))
    }
}
