/*
 * Shows one driver performance event on a map, with its looked-up street address and a detail
 * popup. Once the map is ready, CompleteMapReady hooks marker clicks and calls GetAddress, which
 * posts the event's coordinates to the address endpoint. parseSuccess turns the reply into
 * locationValue, then ShowEvent runs on the UI thread, places the event's pin and fills the
 * header. Clicking the pin fills and shows the mInfoMarker popup from performance.currentEvent and
 * locationValue. onResume fetches the address again when the map already exists, so the pin and
 * text are rebuilt each time the fragment resumes.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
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
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.helperclasses.TimeAndDateHelper
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_FORM
import com.ixlavio.kinesis.helpermethods.getPostDataString
import com.ixlavio.kinesis.helpermethods.shortTitleForEvent
import com.ixlavio.kinesis.models.directions.Address
import java.io.UnsupportedEncodingException

class DriverPerformanceEventMapFragment: BaseMapFragment(), GoogleMap.OnMarkerClickListener {
	private var locationText: TextView? = null
	private var gotoStreetView: TextView? = null
	private var mapHeader: TextView? = null

	/**
	 * Detail popup for the pin; it starts invisible and is filled only in onMarkerClick.
	 */
	private var mInfoMarker: LinearLayout? = null

	companion object {
		fun newInstance(index: Fragments): DriverPerformanceEventMapFragment{
			val fragment = DriverPerformanceEventMapFragment()
			val args = Bundle()
			fragment.fragmentID = index
			// The enum's ordinal goes into the arguments under "index", and fragmentID is also set
			// on the instance itself.
			args.putInt("index", index.ordinal)
			fragment.arguments = args
			return fragment
		}
	}

	/**
	 * Last formatted address, shared by parseSuccess, ShowEvent and onMarkerClick; it stays empty
	 * until the first reply is parsed.
	 */
	private var locationValue = ""

	/**
	 * Reused for each address request and cleared in GetAddress, so no key from an earlier request
	 * is sent again.
	 */
	override var params: HashMap<String, String> = HashMap()

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		super.onCreateView(inflater, container, savedInstanceState)
		val view = inflater.inflate(R.layout.fragment_driver_performance_event_map, container, false)
		with(view){
			locationText = this?.findViewById (R.id.event_location)
			mInfoMarker = this?.findViewById(R.id.event_details)
			mInfoMarker?.visibility = View.INVISIBLE
			gotoStreetView = this?.findViewById<TextView> (R.id.wrd_goto_streetview_popup)
			gotoStreetView?.setOnClickListener { GotoStreetView() }

			mapHeader = this?.findViewById (R.id.map_header_text)
			val close = this?.findViewById (R.id.button_lmf_m_close) as ImageButton
			close.setOnClickListener { ClosePopup() }
		}

		// The map is requested only when none exists yet; its readiness leads to CompleteMapReady
		// and the first address fetch.
		if (mapView == null) {
			val mMapFragment = childFragmentManager.findFragmentById(R.id.event_map) as SupportMapFragment?
			mMapFragment?.getMapAsync(this)
		}
		return view
	}

	private fun ClosePopup() {
		mInfoMarker?.visibility = View.GONE
	}

	override fun onMarkerClick(marker: Marker?): Boolean {
		log.Log("Clicked marker")
		val eventType = mInfoMarker?.findViewById(R.id.wrd_event_type) as TextView
		val address = mInfoMarker?.findViewById(R.id.wrd_event_address) as TextView
		val speedLayout = mInfoMarker?.findViewById(R.id.marker_speed) as LinearLayout
		val overSpeedLayout = mInfoMarker?.findViewById(R.id.marker_over) as LinearLayout
		val speedLimitLayout = mInfoMarker?.findViewById(R.id.marker_limit) as LinearLayout
		val severityLayout = mInfoMarker?.findViewById(R.id.marker_severity) as LinearLayout
		
		// The popup always describes performance.currentEvent, whichever marker was clicked.
		val item = performance.currentEvent

		eventType.setText(shortTitleForEvent(performance.currentSelectedEventType))
		address.text = locationValue

		// Event type 13 shows speed details instead of a severity
		if (performance.currentSelectedEventType == 13) {
			speedLayout.visibility = View.VISIBLE
			overSpeedLayout.visibility = View.VISIBLE
			speedLimitLayout.visibility = View.VISIBLE
			severityLayout.visibility = View.GONE

			val speed = mInfoMarker?.findViewById(R.id.wrd_event_speed) as TextView
			val speedLimit = mInfoMarker?.findViewById(R.id.wrd_event_limit) as TextView
			val overSpeedLimit = mInfoMarker?.findViewById(R.id.wrd_event_over) as TextView
			speed.text = "${item.speed} ${performance.distanceToDisplay}"
			speedLimit.text = "${item.speed_limit} ${performance.distanceToDisplay}"
			overSpeedLimit.text = "${item.percentage_over_speed_limit} %"
		} else {
			speedLayout.visibility = View.GONE
			overSpeedLayout.visibility = View.GONE
			speedLimitLayout.visibility = View.GONE
			severityLayout.visibility = View.VISIBLE

			val severity = mInfoMarker?.findViewById(R.id.wrd_event_severity) as TextView

			// High is the default, so any severity_text other than low or medium (case ignored),
			// including an empty one, shows as high. For example, "LOW" shows low and "severe"
			// shows high.
			var severityText = R.string.wrd_high

			if (item.severity_text.equals("low", true))
				severityText = R.string.wrd_low
			else if (item.severity_text.equals("medium", true))
				severityText = R.string.wrd_medium
			severity.setText(severityText)
		}

		mInfoMarker?.visibility = View.VISIBLE
		// Returning false keeps the map's default marker-click handling in addition to showing the
		// popup.
		return false
	}

	override fun onResume() {
		super.onResume()
		val type = performance.currentSelectedEventType
		mActivity?.let {
			AddTitle(it.getString(R.string.wrd_map_view))
			// Without a map there is nowhere to place the pin; CompleteMapReady fetches the
			// address once the map arrives.
			if (mapView != null) {
				GetAddress()
			}
		}
	}

	private fun GotoStreetView() {
		NavigateTo(Fragments.Driver_Performance_Event_StreetView)
	}

	override fun CompleteMapReady() {
		// Sets paddingMap and registers this fragment for marker clicks before the first address
		// request.
		paddingMap = 100
		mapView?.setOnMarkerClickListener(this)
		GetAddress()
	}

	fun GetAddress() {
		val item = performance.currentEvent

		params.clear()
		params["customer"] = settings.readString(SettingsConstants.SettingsKeys.Customer_ID)
		// Any comma in the coordinate's text becomes a dot, so the value is sent with a dot as its
		// decimal separator.
		params["lat"] = item.lat.toString().replace(",", ".")
		params["lon"] = item.lon.toString().replace(",", ".")
		params["force_google_lookup"] = "true"
		try {
			val postData = getPostDataString(params)
			networkCall = NetworkCalls.Get_Address
			PostNetworkRequest(urlConstructor.GetAddress(), MEDIA_TYPE_FORM, postData)
		} catch (e: UnsupportedEncodingException) {
			e.printStackTrace()
		}
	}

	override fun parseSuccess(response: String) {
		try {
			val address = gson.fromJson(response, Address::class.java)
			// Address lines are joined with ", ", e.g. ["1 High St", "Leeds"] becomes "1 High St,
			// Leeds".
			locationValue = ""
			for (line in address.address) {
				if (locationValue.isNotEmpty())
					locationValue += ", "
				locationValue += line
			}

			// For a "Not Available" reply the address is rebuilt from its parts, skipping empty
			// ones: street "Main Rd", town "", postCode "AB1", country "UK" gives "Main Rd, AB1,
			// UK".
			if (locationValue.equals("Not Available", true)) {
				locationValue = address.street
				if (address.town.isNotEmpty())
					locationValue += ", " + address.town
				if (address.postCode.isNotEmpty())
					locationValue += ", " + address.postCode
				if (address.country.isNotEmpty())
					locationValue += ", " + address.country
			}
			// The reply may arrive off the main thread, and the map and views must be changed on
			// it.
			mActivity?.runOnUiThread {
				ShowEvent()
			}
		} catch (e: Exception) {
			// A malformed reply leaves the address unread; the spinner still stops.
			e.printStackTrace()
			stopSpinner()
		}
	}

	private fun ShowEvent() {
		stopSpinner()
		val item = performance.currentEvent
		if (item != null) {
			val context = mActivity?.baseContext!!
			val builder = context.run {
				LatLngBounds.Builder()
			}
			val location = LatLng(item.lat, item.lon)
			builder.include(location)
			// The bounds hold only one point, so their center is the event's own position.
			val bounds = builder.build()

			val id = maphelper.findPinFor(performance.currentSelectedEventType, item.severity_level)
			val markerOptions = MarkerOptions().icon(BitmapDescriptorFactory.fromResource(id)).position(location)
			// Clearing first keeps a repeat fetch, as from onResume, from stacking a second pin.
			mapView?.clear()
			mapView?.addMarker(markerOptions)
			mapView?.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, 14.0f))
			locationText?.text = locationValue
			// The header reads as title, " - ", the report date, a space and the event time.
			mapHeader?.text = performance.titleToShow + " - " + TimeAndDateHelper.instance.getDateFromReport(item.date_text, mActivity?.baseContext!!) + " " + item.time_text
			log.Log("Date Text - " + item.datetime)
		}
	}
}
