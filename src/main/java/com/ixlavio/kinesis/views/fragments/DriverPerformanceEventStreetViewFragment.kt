/*
 * Centres a map tightly on the coordinates of performance.currentEvent. The map arrives
 * asynchronously: onCreateView asks for it while mapView is still null, and the overridden
 * CompleteMapReady does the first centring. onResume re-centres only once mapView exists, so an
 * event chosen since the last visit is shown.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Fragments

/**
 * Street view at the driver performance event shown on the event map.
 */
class DriverPerformanceEventStreetViewFragment : BaseMapFragment() {

	companion object {
		fun newInstance(index: Fragments): DriverPerformanceEventStreetViewFragment {
			val fragment = DriverPerformanceEventStreetViewFragment()
			val args = Bundle()
			fragment.fragmentID = index
			args.putInt("index", index.ordinal)
			fragment.arguments = args
			return fragment
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		val view = inflater.inflate(R.layout.fragment_street_view, container, false)
		// The map is requested only while none is held. getMapAsync(this) needs this fragment,
		// through its base, to be the map-ready callback.
		if (mapView == null) {
			val mMapFragment = childFragmentManager.findFragmentById(R.id.street_view_map) as SupportMapFragment?
			mMapFragment?.getMapAsync(this)
		}
		return view
	}

	override fun onResume() {
		super.onResume()
		mActivity?.let { AddTitle(it.getString(R.string.wrd_streetview)) }
		// Skipped before the map is ready, since CompleteMapReady does the first move.
		if (mapView != null) ShowStreetView()
	}

	override fun CompleteMapReady() {
		ShowStreetView()
	}

	private fun ShowStreetView() {
		val item = performance.currentEvent
		// Animates rather than jumps to the event. Zoom 18 is much closer than the 14 the ETA
		// screen uses.
		mapView?.animateCamera(CameraUpdateFactory.newLatLngZoom(LatLng(item.lat, item.lon), 18f))
	}
}
