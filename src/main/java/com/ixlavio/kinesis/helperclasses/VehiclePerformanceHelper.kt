/*
 * Keeps the vehicle performance screens' shared choices in one shared object, reached through
 * instance or getInstance. One screen sets the range, sort, vehicles, groups and chosen summary,
 * and the next screen reads them back from the same object.
 */
package com.ixlavio.kinesis.helperclasses

import com.ixlavio.kinesis.constants.Journey_Sort_Type
import com.ixlavio.kinesis.models.vehicleperformance.VPerformanceSummary
import com.ixlavio.kinesis.models.vehiclemodels.VehicleModel

/**
 * The vehicle performance screens' shared state. The range is a preset id (11 to 14) unless both
 * dates are set, as "yyyy-MM-dd'T'HH:mm:ss".
 */
class VehiclePerformanceHelper {
    /**
     * Starts on 13, which TimeAndDateHelper.getReadableRange shows as the previous 7 days.
     */
    private var currentDateRange = 13
    private var sortType = Journey_Sort_Type.All_Vehicles
    var startDate = ""
    var endDate = ""
    var vehiclesToSelect = ArrayList<String>()
    var groupsToSelect = ArrayList<String>()
    var currentDevices = ArrayList<VehicleModel>()
    var selectedSummary = VPerformanceSummary()
    var distanceTitle = ""
    var fuelMeasurement = ""

    fun getCurrentDateRange() = currentDateRange
    fun getSortType() = sortType
    fun setCurrentDateRange(range: Int) { currentDateRange = range }
    fun setSortType(type: Journey_Sort_Type) { sortType = type }

    companion object {
        @JvmField val instance = VehiclePerformanceHelper()
        fun getInstance() = instance
    }
}
