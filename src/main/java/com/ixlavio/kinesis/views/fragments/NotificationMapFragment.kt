/*
 * Displays one selected notification on a map with its details, and looks up a street address for
 * it when it has none. onCreateView inflates the layout and, when no map exists yet, asks the
 * child SupportMapFragment for one. onResume copies notifications.currentNotification into
 * currentNotification, sets the activity title from the selected notification type and fills the
 * text fields. ShowEvent places the pin and zooms; it is called from onResume when the map already
 * exists, otherwise from CompleteMapReady. A missing address triggers GetAddress, and parseSuccess
 * turns that response into one string that is stored on currentNotification and shown in the
 * location field.
 */
package com.ixlavio.kinesis.views.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.baseclasses.BaseMapFragment
import com.ixlavio.kinesis.constants.EventSeverity
import com.ixlavio.kinesis.constants.Fragments
import com.ixlavio.kinesis.constants.NetworkCalls
import com.ixlavio.kinesis.constants.SettingsConstants
import com.ixlavio.kinesis.database.entities.NotificationEntry
import com.ixlavio.kinesis.helperclasses.NotificationHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helpermethods.MEDIA_TYPE_FORM
import com.ixlavio.kinesis.helpermethods.datetimeToReadableString
import com.ixlavio.kinesis.helpermethods.getPostDataString
import com.ixlavio.kinesis.models.directions.Address

import java.io.UnsupportedEncodingException
import java.util.Date
import java.util.HashMap

class NotificationMapFragment : BaseMapFragment() {

    //views
    lateinit var header: TextView
    private var mapHeader: TextView? = null
    lateinit var notification: TextView
    lateinit var location: TextView
    lateinit var time: TextView
    lateinit var details: TextView
    private var mInfoMarker: LinearLayout? = null

    /**
     * Starts as an empty entry and is replaced on every resume. ShowEvent, addDetails,
     * speedSeverity and parseSuccess all read or write this one object.
     */
    var currentNotification : NotificationEntry = NotificationEntry()
    private var locationValue = ""
    /**
     * Shared request body for GetAddress, cleared before each lookup so keys from an earlier
     * request are not sent.
     */
    override var params = HashMap<String, String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.fragment_notification_map, container, false)

        header = view?.findViewById(R.id.notification_header) as TextView
        details = view.findViewById(R.id.notification_date_to) as TextView
        location = view.findViewById(R.id.notification_location) as TextView
        time = view.findViewById(R.id.notification_date) as TextView
        notification = view.findViewById(R.id.notification_device) as TextView

        mInfoMarker = view.findViewById<LinearLayout>(R.id.event_details)
        // The event details panel starts out invisible.
        mInfoMarker?.visibility = View.INVISIBLE

        // The map is requested only when none exists yet. getMapAsync(this) registers this
        // fragment as the callback for when the map is ready.
        if (mapView == null) {
            val mapFragment = childFragmentManager.findFragmentById(R.id.event_map) as SupportMapFragment?
            mapFragment?.getMapAsync(this)
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // The steps below use the activity for titles and date formatting, so they are skipped
        // while the fragment has no activity.
        if (mActivity != null) {
            currentNotification = notifications.currentNotification

            // Each handled type sets a title. Types other than 1, 2, 3, 4, 6 and 14 leave the
            // title unchanged.
            when(NotificationHelper.instance.selectedNotificationType) {
                1-> {
                    val speedTitle = getString(R.string.speeding_alert_title)
                    // The percentage suffix comes from speedSeverity. With EventSeverity.None, no
                    // suffixed title is added.
                    when(speedSeverity()) {
                        EventSeverity.Low_Severity -> addTitle(speedTitle + " > 20%")
                        EventSeverity.Medium_Severity -> addTitle(speedTitle + " > 30%")
                        EventSeverity.High_Severity -> addTitle(speedTitle + " > 50%")
                        else -> {
                            //nothing
                        }
                    }
                    addTitle(R.string.speeding_alert_title)
                }
                2-> {
                    addTitle(R.string.idle_alerts_title)
                }
                3-> {
                    addTitle(R.string.ooh_alerts_title)
                }
                4-> {
                    addTitle(R.string.power_alerts_title)
                }
                6-> {
                    addTitle(R.string.geo_alerts_title)
                }
                14 -> {
                    addTitle(R.string.mileage_alerts_title)
                }
            }
            // If the map is not ready yet, ShowEvent runs later from CompleteMapReady instead.
            if (mapView != null)
                ShowEvent()

            addDetails()
        }
    }

    /**
     * Severity of a speeding notification, based on how far the speed exceeds the road limit. Any
     * other type, a limit of zero or below, or a speed at or under the limit gives None.
     */
    private fun speedSeverity() : EventSeverity {
        val speedValue: Int = currentNotification.speed
        val speedLimit : Int = currentNotification.roadSpeedLimit
        if (NotificationHelper.instance.selectedNotificationType == 1
                && speedLimit > 0 && speedValue > speedLimit) {
            // percentage above the road speed limit
            val overSpeed: Int = (speedValue * 100 / speedLimit - 100)
            // Integer arithmetic truncates. Speed 130 at limit 100 gives 30 (Medium), 119 gives 19
            // (None), and 61 at limit 50 gives 6100/50 - 100 = 22 (Low). The speedLimit > 0 check
            // prevents a division by zero.
            if (overSpeed >= 50) {
                //High
                return EventSeverity.High_Severity
            } else if (overSpeed >= 30) {
                //Medium
                return EventSeverity.Medium_Severity
            } else if (overSpeed >= 20) {
                //Low
                return EventSeverity.Low_Severity
            }
        }
        return EventSeverity.None
    }

    private fun addTitle(titleID: Int) {
        mActivity?.AddTitle(titleID)
    }

    private fun addTitle(titleID: String) {
        mActivity?.AddTitle(titleID)
    }

    /**
     * Fills the text fields from currentNotification. The date line needs mActivity to be
     * non-null, which onResume checks before calling this.
     */
    private fun addDetails() {
        //map header
        header.setText(currentNotification.alertName)
        details.setText("")
        //driver name
        notification.setText(currentNotification.driverName + " - " + currentNotification.vehicleRegistration)
        //location
        location.setText(currentNotification.address)
        //time
        val date: Date = Date(currentNotification.timestamp)
        // timestamp is passed to Date(Long), so it is read as milliseconds since the epoch.
        time.setText(datetimeToReadableString(date, mActivity!!))
    }

    /**
     * Refreshes only the location field; it is called after an address lookup completes.
     */
    private fun ShowAddress() {
        location.setText(currentNotification.address)
    }

    companion object {

        /**
         * Records the Fragments value both as fragmentID and as its ordinal under "index" in the
         * arguments bundle.
         */
        fun newInstance(index: Fragments): NotificationMapFragment {
            val fragment = NotificationMapFragment()
            val args = Bundle()
            fragment.fragmentID = index
            args.putInt("index", index.ordinal)
            fragment.arguments = args

            return fragment
        }
    }

    override fun CompleteMapReady() {
        // Padding value set on the base class before the first ShowEvent.
        paddingMap = 100
        ShowEvent()
    }

    /**
     * Shows a single pin and centres the camera on it at zoom 14. Bounds built from one point have
     * that point as their centre.
     */
    private fun ShowEvent() {
        stopSpinner()
        val builder = LatLngBounds.Builder()
        var latLong = LatLng(currentNotification.latitude, currentNotification.longitude)
        // For type 3, the pin goes at the journey start instead of the notification position.
        if(notifications.selectedNotificationType == 3) {
            latLong = LatLng(currentNotification.journeyStartLatitude, currentNotification.journeyStartLongitude)
        }
        builder.include(latLong)
        val bounds: LatLngBounds = builder.build()

        // The pin icon is chosen by alert type and speed severity, so speeding pins can vary with
        // how far the speed was over the limit.
        var marker = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(maphelper.findNotificationPinFor(
                        currentNotification.alertType, speedSeverity())))
                .position(latLong)
        // Clearing first leaves only this notification's pin on the map.
        mapView?.clear()
        mapView?.addMarker(marker)

        mapView?.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.center, 14f))

        // Only an empty address starts a lookup. parseSuccess sets the address to at least " ", so
        // a later ShowEvent does not request it again.
        if( currentNotification.address == "") {
            GetAddress(latLong)
        }
    }

    /**
     * Posts the customer id and coordinates as a form body. networkCall is set to Get_Address so
     * parseSuccess knows which response it is handling.
     */
    fun GetAddress(latLong: LatLng) {
        performance.currentEvent
        params.clear()
        params["customer"] = settings.readString(SettingsConstants.SettingsKeys.Customer_ID)
        // Any comma in the formatted number is replaced with a dot, so the decimal separator sent
        // is always a dot.
        params["lat"] = latLong.latitude.toString().replace(",", ".")
        params["lon"] = latLong.longitude.toString().replace(",", ".")
        params["force_google_lookup"] = "true"
        try {
            val paramsString = getPostDataString(params)
            networkCall = NetworkCalls.Get_Address
            PostNetworkRequest(urlConstructor.GetAddress(),MEDIA_TYPE_FORM, paramsString)
        }
        catch (e: UnsupportedEncodingException) {
            // On an encoding failure no request is sent and the address stays empty.
            e.printStackTrace()
        }
    }

    override fun parseSuccess(response: String) {
        stopSpinner()
        // This is set before the call-type check, so even a failed parse or a different call's
        // response leaves the address non-empty.
        currentNotification.address = " "
        if(networkCall == NetworkCalls.Get_Address) {
            try {
                val result: Address = gson.fromJson(response, Address::class.java)
                var value = ""
                // Parts are joined with ", ", e.g. ["1 High St", "Leeds"] becomes "1 High St,
                // Leeds". An empty list gives "".
                for (part in result.address) {
                    if (value.length > 0)
                        value += ", "
                    value += part
                }
                locationValue = value
                // When the joined text is "Not Available" in any letter case, the address is
                // rebuilt from the street plus whichever of town, postcode and country are
                // non-empty.
                if (value.equals("Not Available", true)) {
                    value = result.street
                    if (result.town.length > 0)
                        value += ", " + result.town
                    if (result.postCode.length > 0)
                        value += ", " + result.postCode
                    if (result.country.length > 0)
                        value += ", " + result.country
                    locationValue = value
                }
                currentNotification.address = locationValue
                // Posted to the UI thread so the TextView is only changed on the main thread.
                mActivity?.runOnUiThread { ShowAddress() }
            } catch (e: Exception) {
                // On a parse error the address remains " " and the location field is not updated.
                e.printStackTrace()
            }
        }
    }
}
