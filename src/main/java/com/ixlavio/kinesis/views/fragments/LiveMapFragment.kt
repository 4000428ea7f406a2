/*
 * Shows the fleet live on a map, with optional clustering, and details for a tapped vehicle.
 * CompleteMapReady and each onResume start CallNetworkPositions; PostVehicleCall then draws
 * through ShowFleet and schedules refresh, which repeats the cycle until onPause cancels it. A
 * vehicle tap stores core.selectedVehicle and asks for its address, and that reply can chain a
 * stations request whose sites are drawn as pins. A station tap asks for directions, and the route
 * is kept and drawn on each redraw. networkCall tells parseSuccess which reply has arrived.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_FORM
import com.ixlavio.kinesis.helpermethods.getPostDataString
import com.ixlavio.kinesis.models.DriverMarker
import com.ixlavio.kinesis.models.directions.Address
import com.ixlavio.kinesis.models.directions.Directions
import com.ixlavio.kinesis.models.stations.StationDetails
import com.ixlavio.kinesis.models.stations.Stations
import com.ixlavio.kinesis.models.vehiclemodels.VehicleModel

class LiveMapFragment : BaseMapFragment(), GoogleMap.OnMarkerClickListener {
	/**
	 * This is the info panel for a tapped vehicle or station; it stays hidden until a tap and
	 * closes with its button.
	 */
	private var mInfoMarker: LinearLayout? = null
	private var markerTitle: TextView? = null
	private var markerDetails: TextView? = null
	private var markerAddress: TextView? = null
	private var gotoStreetView: TextView? = null
	/**
	 * This is read from a resource flag in onCreateView; false stops the stations request from
	 * being made.
	 */
	private var showsStations = false

	// Each vehicle marker with the vehicles it stands for: one, or a cluster's several
	private val vehicleMarkers = HashMap<Marker, List<DriverMarker>>()
	/**
	 * Keys are the markers of the latest draw; ShowFleet empties both maps along with the map,
	 * since the old markers are gone.
	 */
	private val stationMarkers = HashMap<Marker, StationDetails>()
	private var stations = ArrayList<StationDetails>()
	/**
	 * This is kept so ShowFleet can draw the route again after map.clear removes it.
	 */
	private var route: PolylineOptions? = null

	/**
	 * This posts on the main thread; refresh reloads positions and PostVehicleCall posts it again,
	 * so reloads repeat.
	 */
	private val refreshHandler = Handler(Looper.getMainLooper())
	private val refresh = Runnable { CallNetworkPositions() }

	companion object {
		fun newInstance(index: Fragments): LiveMapFragment {
			val fragment = LiveMapFragment()
			val args = Bundle()
			fragment.fragmentID = index
			args.putInt("index", index.ordinal)
			fragment.arguments = args
			return fragment
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		val view = inflater.inflate(R.layout.fragment_live_map, container, false)
		with(view) {
			mInfoMarker = findViewById(R.id.lmf_marker)
			mInfoMarker?.visibility = View.GONE
			markerTitle = findViewById(R.id.lmf_marker_title)
			markerDetails = findViewById(R.id.lmf_marker_details)
			markerAddress = findViewById(R.id.lmf_marker_address)
			gotoStreetView = findViewById(R.id.wrd_goto_streetview_popup)
			gotoStreetView?.setOnClickListener { NavigateTo(Fragments.Street_View) }
			findViewById<ImageButton>(R.id.button_lmf_m_close).setOnClickListener { mInfoMarker?.visibility = View.GONE }
			findViewById<View>(R.id.button_lmf_options).setOnClickListener { NavigateTo(Fragments.Live_Map_Options) }
			findViewById<View>(R.id.button_lmf_select_vehicles).setOnClickListener { NavigateTo(Fragments.Select_Vehicles) }
			findViewById<View>(R.id.button_lmf_eta).setOnClickListener { NavigateTo(Fragments.ETA) }
		}
		showsStations = resources.getBoolean(R.bool.shows_service_stations)

		if (mapView == null) {
			val mMapFragment = childFragmentManager.findFragmentById(R.id.live_map) as SupportMapFragment?
			mMapFragment?.getMapAsync(this)
		}
		return view
	}

	override fun onResume() {
		super.onResume()
		// Back from the options or the vehicle list: reload and draw with their choices
		if (mapView != null) CallNetworkPositions()
	}

	override fun onPause() {
		super.onPause()
		// Cancels the pending reload so a paused map stops polling; PostVehicleCall also checks
		// isResumed.
		refreshHandler.removeCallbacks(refresh)
	}

	override fun CompleteMapReady() {
		paddingMap = 100
		mapView?.setOnMarkerClickListener(this)
		CallNetworkPositions()
	}

	/**
	 * The positions → telematics → groups chain is done: draw the fleet and reload after Refresh_Time.
	 */
	override fun PostVehicleCall() {
		mActivity?.runOnUiThread {
			stopSpinner()
			ShowFleet()
			// Removing first keeps at most one reload pending, even when the chain completes
			// twice.
			refreshHandler.removeCallbacks(refresh)
			// postDelayed takes the Refresh_Time setting as milliseconds and falls back to
			// DEFAULT_REFRESH_TIME.
			if (isResumed) refreshHandler.postDelayed(refresh, settings.readInt(SettingsKeys.Refresh_Time, Constants.DEFAULT_REFRESH_TIME).toLong())
		}
	}

	private fun ShowFleet() {
		val map = mapView ?: return
		// Map type and traffic follow the saved settings on every redraw, so changes made on the
		// options screen show on return.
		map.mapType = settings.readInt(SettingsKeys.Map_Type, GoogleMap.MAP_TYPE_NORMAL)
		map.isTrafficEnabled = settings.readBoolean(SettingsKeys.Show_Traffic)
		map.clear()
		vehicleMarkers.clear()
		stationMarkers.clear()
		// The stations and the route belong to the vehicle tapped, which a change of customer forgets
		if (core.selectedVehicle == null) {
			stations = ArrayList()
			route = null
		}

		val fleet = core.GetCurrentVehicleList().filter { it.visible && !it.private_vehicle }.map { DriverMarker(it.lat, it.lon, it) }
		// The camera fits the fleet only when asked: a non-empty fleet clears both flags, so later
		// refreshes keep the user's pan and zoom.
		if (fleet.isNotEmpty() && (core.redisplayFleet || core.zoomMapToFleet)) {
			val builder = LatLngBounds.Builder()
			fleet.forEach { builder.include(it.position) }
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), paddingMap))
			core.redisplayFleet = false
			core.zoomMapToFleet = false
		}
		for (group in Clusters(fleet, map.cameraPosition.zoom)) {
			val vehicle = group[0].vehicle
			// A cluster shows its size as the title; a single vehicle shows its Label and the pin
			// maphelper picks.
			val options = if (group.size > 1) MarkerOptions().title(group.size.toString()).icon(BitmapDescriptorFactory.fromResource(R.drawable.menu_livemap))
				else MarkerOptions().title(Label(vehicle)).icon(BitmapDescriptorFactory.fromResource(maphelper.findVehiclePin(vehicle)))
			// A marker sits at the mean of its members, so vehicles at latitudes 51.0 and 51.2
			// give 51.1; a single vehicle stays where it is.
			val position = LatLng(group.map { it.position.latitude }.average(), group.map { it.position.longitude }.average())
			vehicleMarkers[map.addMarker(options.position(position))] = group
		}
		for (station in stations) {
			val options = MarkerOptions().title(station.titleCaseName).icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_low))
			stationMarkers[map.addMarker(options.position(LatLng(station.latitude, station.longitude)))] = station
		}
		route?.let { map.addPolyline(it) }
	}

	/**
	 * With Should_Cluster set, vehicles in the same square of Cluster_Size screen pixels share one
	 * marker (the world is 256 pixels wide at zoom 0).
	 */
	private fun Clusters(fleet: List<DriverMarker>, zoom: Float): Collection<List<DriverMarker>> {
		if (!settings.readBoolean(SettingsKeys.Should_Cluster)) return fleet.map { listOf(it) }
		// A missing or non-positive Cluster_Size falls back to FORCE_CLUSTER_VALUE.
		val size = settings.readInt(SettingsKeys.Cluster_Size, 0).takeIf { it > 0 } ?: Constants.FORCE_CLUSTER_VALUE
		// Cell size is in degrees: 64 pixels at zoom 10 gives 64 × 360 / (256 × 1024) ≈ 0.088°.
		// Vehicles whose latitude and longitude floor to the same cell share a group.
		val cell = size * 360.0 / (256 * Math.pow(2.0, zoom.toDouble()))
		return fleet.groupBy { Pair(Math.floor(it.position.latitude / cell), Math.floor(it.position.longitude / cell)) }.values
	}

	private fun Label(vehicle: VehicleModel) =
		if (settings.readBoolean(SettingsKeys.Using_Registration_Number)) vehicle.vehicle_registration else vehicle.driver_name_list_display

	override fun onMarkerClick(marker: Marker): Boolean {
		stationMarkers[marker]?.let {
			ShowStation(it)
			return false
		}
		val group = vehicleMarkers[marker] ?: return false
		if (group.size > 1) {
			// A cluster opens up closer in
			mapView?.let { it.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.position, it.cameraPosition.zoom + 2)) }
			ShowFleet()
			return true
		}
		val vehicle = group[0].vehicle
		core.selectedVehicle = vehicle
		// A new vehicle drops the previous one's stations and route before the redraw.
		stations = ArrayList()
		route = null
		ShowFleet()

		markerTitle?.text = vehicle.vehicle_registration
		// Shows the driver, the speed with its unit, and the time with its 'T' separator shown as
		// a space.
		markerDetails?.text = "${vehicle.driver_name}\n${vehicle.speed} ${vehicle.speed_measure_text}\n${vehicle.time.replace('T', ' ')}"
		markerAddress?.text = ""
		gotoStreetView?.visibility = View.VISIBLE
		mInfoMarker?.visibility = View.VISIBLE
		GetAddress(vehicle)
		return false
	}

	private fun ShowStation(station: StationDetails) {
		// Directions start from the selected vehicle, so nothing happens without one.
		val vehicle = core.selectedVehicle ?: return
		markerTitle?.text = station.titleCaseName
		markerDetails?.text = "${station.plainAddress}\n${station.phone}"
		markerAddress?.text = ""
		gotoStreetView?.visibility = View.GONE
		mInfoMarker?.visibility = View.VISIBLE
		networkCall = NetworkCalls.Get_Station_Directions
		GetNetworkRequest(urlConstructor.GetDirections(vehicle.lat, vehicle.lon, station.latitude, station.longitude, maphelper.directionUnits()))
	}

	private fun GetAddress(vehicle: VehicleModel) {
		// params is shared, so it is emptied before this call's fields go in.
		params.clear()
		params["customer"] = settings.readString(SettingsKeys.Customer_ID)
		params["lat"] = vehicle.lat.toString()
		params["lon"] = vehicle.lon.toString()
		networkCall = NetworkCalls.Get_Address_Live_Map
		PostNetworkRequest(urlConstructor.GetAddress(), MEDIA_TYPE_FORM, getPostDataString(params))
	}

	override fun parseSuccess(response: String) {
		stopSpinner()
		when (networkCall) {
			NetworkCalls.Get_Address_Live_Map -> {
				val address = gson.fromJson(response, Address::class.java)
				var text = address.address.joinToString(", ")
				// When the joined address reads Not Available in any letter case, it is rebuilt
				// from the non-empty parts; a reply with only a street and a country gives
				// "street, country".
				if (text.equals("Not Available", true))
					text = listOf(address.street, address.town, address.postCode, address.country).filter { it.isNotEmpty() }.joinToString(", ")
				mActivity?.runOnUiThread { markerAddress?.text = text }
				// The stations call follows the address one, as the live call waits for both
				val vehicle = core.selectedVehicle
				if (showsStations && settings.readBoolean(SettingsKeys.Show_Services, true) && vehicle != null) {
					networkCall = NetworkCalls.Get_Stations
					GetNetworkRequest(urlConstructor.GetStations(vehicle.lat, vehicle.lon))
				} else {
					networkCall = NetworkCalls.No_Call
				}
			}
			NetworkCalls.Get_Stations -> {
				// These replace the stations, which ShowFleet then draws as pins for the selected
				// vehicle.
				stations = gson.fromJson(response, Stations::class.java).sites
				networkCall = NetworkCalls.No_Call
				mActivity?.runOnUiThread { ShowFleet() }
			}
			NetworkCalls.Get_Station_Directions -> {
				val directions = gson.fromJson(response, Directions::class.java)
				// A route counts only when the status is DISTANCE_STATUS_OK and at least one route
				// exists. Otherwise the panel says there is no route and any earlier route is
				// dropped.
				val found = directions.routes.firstOrNull()?.takeIf { directions.status == Constants.DISTANCE_STATUS_OK }
				mActivity?.runOnUiThread {
					route = found?.let { maphelper.routeLine(it) }
					val leg = found?.getLegs()?.firstOrNull()
					// Shows the first leg's distance and its duration, one per line.
					markerAddress?.text = if (leg == null) getString(R.string.eta_no_route)
						else getString(R.string.eta_distance, leg.distance.getText()) + "\n" + getString(R.string.eta_duration, leg.duration.getText())
					ShowFleet()
				}
			}
			else -> {}
		}
	}
}
