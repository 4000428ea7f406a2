package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.R
import com.ixlavio.kinesis.constants.EventSeverity

/**
 * Map pins and severity labels. Severities come as "low", "medium", "high" in any case or as
 * 1 to 3.
 */
class MapHelper {

    private fun severityOf(severity: String): EventSeverity = when (severity.lowercase()) {
        "low", "1" -> EventSeverity.Low_Severity
        "medium", "2" -> EventSeverity.Medium_Severity
        "high", "3" -> EventSeverity.High_Severity
        else -> EventSeverity.None
    }

    private fun pinFor(severity: EventSeverity): Int = when (severity) {
        EventSeverity.Low_Severity -> R.drawable.pin_low
        EventSeverity.Medium_Severity -> R.drawable.pin_medium
        EventSeverity.High_Severity -> R.drawable.pin_high
        EventSeverity.None -> R.drawable.pin_alert
    }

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
        1 -> pinFor(severity)
        2 -> R.drawable.pin_idling
        else -> R.drawable.pin_alert
    }

    companion object {
        @JvmField val instance = MapHelper()
        fun getInstance() = instance
    }
}
