/*
 * Every address is the current server string followed by a fixed API path. Most fleet list calls
 * add the customer query, and calls that need more parameters append them after it with "&". The
 * server and token live only in this object's fields, and the companion's single instance shares
 * them across the app. SetServer or updateServer has to run before addresses are built.
 */
package com.ixlavio.kinesis.communications

import android.content.Context
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.helperclasses.SettingHelper

/**
 * Builds the backend's addresses on the server of the Server setting (a base address ending in
 * "/", live by default) and holds the user's token, sent as "Token ..." in the Authorization header.
 */
class URLConstructor {

    /**
     * Stays empty until SetServer or updateServer runs, and until then login() returns just the
     * relative "api/login/".
     */
    private var server = ""
    /**
     * Empty until setUserToken; validToken() returns whatever was last set, with no check.
     */
    private var token = ""

    private val settings get() = SettingHelper.getInstance()

    // Fleet calls without a body name the current customer in the query
    private val customer get() = "?customer=" + settings.readString(SettingsKeys.Customer_ID)

    /**
     * Uses the stored Server setting, or the server_live string when none is stored, so a server
     * chosen through updateServer survives a restart.
     */
    fun SetServer(context: Context) {
        server = settings.readString(SettingsKeys.Server, context.getString(R.string.server_live))
    }

    fun ServerString() = server

    /**
     * Writes to the field and the setting together, so the current session and the next SetServer
     * agree.
     */
    fun updateServer(text: String) {
        server = text
        settings.writeString(SettingsKeys.Server, text)
    }

    fun setUserToken(userToken: String) {
        token = userToken
    }

    fun validToken() = token

    fun login() = server + "api/login/"

    fun GetLivePositions() = server + "api/positions/" + customer

    val telematics get() = server + "api/telematics/" + customer

    val telematicsGroups get() = server + "api/telematics/groups/" + customer

    val eventSummary get() = server + "api/events/summary/"

    val eventBreakdowns get() = server + "api/events/breakdowns/"

    val companyPerformance get() = server + "api/performance/company/"

    val vehiclePerformance get() = server + "api/performance/vehicles/"

    fun GetAddress() = server + "api/address/"

    val contactUs get() = server + "api/contact/"

    val contactUsNew get() = server + "api/feedback/"

    fun sendPushToken() = server + "api/push-token/"

    /**
     * With type 2 and offset 20 this gives server +
     * "api/notifications/?customer=<id>&type=2&offset=20&limit=" followed by
     * NOTIFICATION_COUNT_STEP.
     */
    fun fetchNotifications(type: Int, offset: Int) =
        server + "api/notifications/" + customer + "&type=$type&offset=$offset&limit=${Constants.NOTIFICATION_COUNT_STEP}"

    fun fetchNotificationCount() = server + "api/notifications/count/" + customer

    fun FetchInvoiceList() = server + "api/invoices/" + customer

    fun FindInvoiceBy() = server + "api/invoices/search/"

    fun FetchPDFLink() = server + "api/invoices/pdf-link/"

    /**
     * units is Constants.DISTANCE_PARAMETER_UNITS_METRIC or _IMPERIAL.
     */
    fun GetDirections(fromLat: Double, fromLon: Double, toLat: Double, toLon: Double, units: String) =
        server + "api/directions/?origin=$fromLat,$fromLon&destination=$toLat,$toLon&units=$units"

    fun GetStations(lat: Double, lon: Double) = server + "api/stations/" + customer + "&lat=$lat&lon=$lon"

    val history get() = server + "api/journeys/history/"

    val individualJourneys get() = server + "api/journeys/"

    /**
     * The one shared instance; getConstructor() returns it for Java callers.
     */
    companion object {
        @JvmField val constructor = URLConstructor()
        fun getConstructor() = constructor
    }
}
