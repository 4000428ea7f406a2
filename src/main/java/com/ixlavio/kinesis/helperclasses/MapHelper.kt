package com.ixlavio.kinesis.helperclasses

import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.PolyUtil
import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.Constants
import com.ixlavio.kinesis.constants.EventSeverity
import com.ixlavio.kinesis.constants.SettingsConstants.SettingsKeys
import com.ixlavio.kinesis.models.directions.Route
import com.ixlavio.kinesis.models.vehiclemodels.VehicleModel

/**
 * Map pins, severity labels and routes. Severities come as "low", "medium", "high" in any case or as
 * 1 to 3.
 */
class MapHelper {

    /**
     * Kotlin's lowercase() ignores the device locale, so "HIGH" matches everywhere. Anything
     * unmatched, including "", becomes None.
     */
    private fun severityOf(severity: String): EventSeverity = when (severity.lowercase()) {
        "low", "1" -> EventSeverity.Low_Severity
        "medium", "2" -> EventSeverity.Medium_Severity
        "high", "3" -> EventSeverity.High_Severity
        else -> EventSeverity.None
    }

    /**
     * This when covers every EventSeverity, so a new severity will not compile until it gets a
     * pin.
     */
    private fun pinFor(severity: EventSeverity): Int = when (severity) {
        EventSeverity.Low_Severity -> R.drawable.pin_low
        EventSeverity.Medium_Severity -> R.drawable.pin_medium
        EventSeverity.High_Severity -> R.drawable.pin_high
        EventSeverity.None -> R.drawable.pin_alert
    }

    /**
     * An unknown severity shows the blank string.
     */
    fun findTextForSeverity(severity: String): Int = when (severityOf(severity)) {
        EventSeverity.Low_Severity -> R.string.wrd_low
        EventSeverity.Medium_Severity -> R.string.wrd_medium
        EventSeverity.High_Severity -> R.string.wrd_high
        EventSeverity.None -> R.string.blank
    }

    /**
     * Idling events (type 11) have their own pin; the other event types are pinned by severity.
     */
    fun findPinFor(eventType: Int, severity: String): Int =
        if (eventType == 11) R.drawable.pin_idling else pinFor(severityOf(severity))

    /**
     * Speeding alerts (type 1) are pinned by severity, idling alerts (type 2) with the idling pin,
     * and every other alert type with the plain alert pin.
     */
    fun findNotificationPinFor(alertType: Int, severity: EventSeverity): Int = when (alertType) {
        // The severity arrives already parsed, so no string mapping applies here.
        1 -> pinFor(severity)
        // Alert types are numbered apart from event types: idling is 2 here but 11 in findPinFor.
        2 -> R.drawable.pin_idling
        else -> R.drawable.pin_alert
    }

    /** Vehicles are pinned by ignition, as the vehicle list shows them. */
    fun findVehiclePin(vehicle: VehicleModel): Int =
        if (Constants.VEHICLE_IGNITION_YES.equals(vehicle.ignition, true)) R.drawable.play_arrow else R.drawable.stopped

    /** Directions come in miles for a Distance_Unit of miles, otherwise metric. */
    fun directionUnits(): String =
        if (SettingHelper.getInstance().readInt(SettingsKeys.Distance_Unit, 0) == Constants.DISTANCE_UNIT_MILES)
            /**
             * An unset or non-numeric Distance_Unit reads as 0.
             */
            Constants.DISTANCE_PARAMETER_UNITS_IMPERIAL else Constants.DISTANCE_PARAMETER_UNITS_METRIC

    /**
     * The overview polyline is the Directions API's simplified route, so the drawn line only
     * approximates the road path.
     */
    fun routeLine(route: Route): PolylineOptions = PolylineOptions().addAll(PolyUtil.decode(route.getOverviewPolyline().getPoints()))

    companion object {
        @JvmField val instance = MapHelper()
        fun getInstance() = instance
    }
}
