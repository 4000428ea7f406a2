/*
 * Shows a vehicle's pin on a map. Each map tap requests directions from the vehicle to the tapped
 * point, and the reply is drawn as a route with its distance and duration. The map arrives
 * asynchronously: CompleteMapReady sets the padding, registers the tap listener and draws the
 * vehicle, and onResume redraws only once the map exists. Each tap resets the map to the vehicle
 * pin, adds a pin at the tap and sends Get_Directions. parseSuccess then updates the text, the
 * line and the camera on the UI thread.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.models.directions.Directions

/**
 * Directions from the vehicle tapped on the live map (else the first one shown there) to a point
 * tapped on this map.
 */
class ETAFragment : BaseMapFragment(), GoogleMap.OnMapClickListener {
	private var vehicleText: TextView? = null
	private var distanceText: TextView? = null
	private var durationText: TextView? = null

	/**
	 * Evaluated on each read, so routes start from the currently selected vehicle. The fallback
	 * skips hidden and private vehicles. When it is null, nothing is drawn or requested.
	 */
	private val vehicle get() = core.selectedVehicle ?: core.GetCurrentVehicleList().firstOrNull { it.visible && !it.private_vehicle }

	companion object {
		fun newInstance(index: Fragments): ETAFragment {
			val fragment = ETAFragment()
			val args = Bundle()
			fragment.fragmentID = index
			args.putInt("index", index.ordinal)
			fragment.arguments = args
			return fragment
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		val view = inflater.inflate(R.layout.fragment_eta, container, false)
		vehicleText = view.findViewById(R.id.eta_vehicle)
		distanceText = view.findViewById(R.id.eta_distance)
		durationText = view.findViewById(R.id.eta_duration)
		if (mapView == null) {
			val mMapFragment = childFragmentManager.findFragmentById(R.id.eta_map) as SupportMapFragment?
			mMapFragment?.getMapAsync(this)
		}
		return view
	}

	override fun onResume() {
		super.onResume()
		if (mapView != null) ShowVehicle()
	}

	override fun CompleteMapReady() {
		// Padding in pixels around the route bounds when the camera fits them.
		paddingMap = 100
		mapView?.setOnMapClickListener(this)
		ShowVehicle()
	}

	private fun ShowVehicle() {
		val item = vehicle ?: return
		val location = LatLng(item.lat, item.lon)
		// Registration and driver name, joined by a space.
		vehicleText?.text = "${item.vehicle_registration} ${item.driver_name}"
		distanceText?.text = ""
		durationText?.text = ""
		// clear() drops old pins and routes, so each draw starts from the vehicle alone.
		mapView?.clear()
		mapView?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(maphelper.findVehiclePin(item))).position(location))
		// Zoom 14 frames the area round the vehicle. A found route later refits the camera to its
		// bounds.
		mapView?.animateCamera(CameraUpdateFactory.newLatLngZoom(location, 14f))
	}

	override fun onMapClick(point: LatLng) {
		val item = vehicle ?: return
		// Redraws first, so an earlier tap's pin and route vanish before the new pin is added.
		ShowVehicle()
		mapView?.addMarker(MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_alert)).position(point))
		networkCall = NetworkCalls.Get_Directions
		// The origin is the vehicle's stored position and the destination is the tap. Units come
		// from maphelper.directionUnits.
		GetNetworkRequest(urlConstructor.GetDirections(item.lat, item.lon, point.latitude, point.longitude, maphelper.directionUnits()))
	}

	override fun parseSuccess(response: String) {
		stopSpinner()
		val directions = gson.fromJson(response, Directions::class.java)
		// A route counts only when the status equals DISTANCE_STATUS_OK and at least one route
		// exists. Only the first route and its first leg are used.
		val route = directions.routes.firstOrNull()?.takeIf { directions.status == Constants.DISTANCE_STATUS_OK }
		mActivity?.runOnUiThread {
			val leg = route?.getLegs()?.firstOrNull()
			// With no route or leg, only the distance field gets the no-route message. Duration
			// stays blank because the tap's ShowVehicle cleared it.
			if (route == null || leg == null) {
				distanceText?.setText(R.string.eta_no_route)
				return@runOnUiThread
			}
			distanceText?.text = getString(R.string.eta_distance, leg.distance.getText())
			durationText?.text = getString(R.string.eta_duration, leg.duration.getText())
			mapView?.addPolyline(maphelper.routeLine(route))
			val bounds = route.getBounds()
			// The camera fits the route's south-west and north-east corners with paddingMap around
			// them.
			mapView?.animateCamera(CameraUpdateFactory.newLatLngBounds(LatLngBounds(LatLng(bounds.southwest.latitude, bounds.southwest.longitude),
				LatLng(bounds.northeast.latitude, bounds.northeast.longitude)), paddingMap))
		}
	}
}
