package com.ixlavio.kinesis.helperclasses

/**
 * The journey history screens' date range: the picker's preset index and id (index 2 is today,
 * id 11), or both start and end dates.
 */
class JourneyHistoryHelper {
    var dateRangeIndex = 2
    var currentDateRange = 11
    var startDate = ""
    var endDate = ""

    companion object {
        @JvmField val instance = JourneyHistoryHelper()
        fun getInstance() = instance
    }
}
