package com.ixlavio.kinesis.interfaces

import com.ixlavio.kinesis.common.LoggingService
import com.ixlavio.kinesis.communications.URLConstructor
import com.ixlavio.kinesis.helperclasses.CoreVehicleDriverHelper
import com.ixlavio.kinesis.helperclasses.DisplayHelper
import com.ixlavio.kinesis.helperclasses.DriverPerformanceHelper
import com.ixlavio.kinesis.helperclasses.JourneyHistoryHelper
import com.ixlavio.kinesis.helperclasses.NotificationHelper
import com.ixlavio.kinesis.helperclasses.SettingHelper
import com.ixlavio.kinesis.helperclasses.VehiclePerformanceHelper

/**
 * Each getter is recomputed on every access rather than stored, so implementers hold no reference
 * and always see whatever instance the helper's accessor returns at that moment.
 */
interface ShortcutInterface {
    /// Logging helper
    val log: LoggingService
        get() = LoggingService.getSharedService()

    /// short cut to all setting types and values
    val settings: SettingHelper
        get() = SettingHelper.getInstance()

    /// Short cut to fetch display information
    val display: DisplayHelper
        get() = DisplayHelper.getInstance()

    /// All driver notification and vehicle based notifications
    val notifications: NotificationHelper
        get() = NotificationHelper.getInstance()

    /// Constructs our urls for our data calls
    val urlConstructor: URLConstructor
        get() = URLConstructor.Companion.getConstructor()

    /// All driver performance numbers in one place
    val performance: DriverPerformanceHelper
        get() = DriverPerformanceHelper.getInstance()

    /// Handles all vehicle performance data
    val vPerformance: VehiclePerformanceHelper
        get() = VehiclePerformanceHelper.getInstance()

    /// Handles vehicle and driver information
    val core: CoreVehicleDriverHelper
        get() = CoreVehicleDriverHelper.getInstance()

    /// Access all saved and retrieved journey history within the application
    val history: JourneyHistoryHelper
        get() = JourneyHistoryHelper.getInstance()
}
