package com.ixlavio.kinesis.constants

object Constants {

    val VEHICLE_IGNITION_YES = "Y"
    val VEHICLE_IGNITION_NO = "N"

    //Distance Details
    val DISTANCE_UNIT_METRES = 0
    /**
     * Distance units are stored as plain ints, so the numbers themselves must not change once
     * saved.
     */
    val DISTANCE_UNIT_MILES = 1
    val DISTANCE_UNIT_KILOMETRES = 2

    //Get Distance methods statuses
    val DISTANCE_STATUS_OK = "OK"
    /**
     * These strings are compared against status values returned by the distance lookup, so their
     * spelling must match the response exactly.
     */
    val DISTANCE_STATUS_NOT_FOUND = "NOT_FOUND"
    val DISTANCE_STATUS_ZERO_RESULTS = "ZERO_RESULTS"
    val DISTANCE_STATUS_MAX_WAYPOINTS_EXCEEDED = "MAX_WAYPOINTS_EXCEEDED"
    val DISTANCE_STATUS_INVALID_REQUEST = "INVALID_REQUEST"
    val DISTANCE_STATUS_OVER_QUERY_LIMIT = "OVER_QUERY_LIMIT"
    val DISTANCE_STATUS_REQUEST_DENIED = "REQUEST_DENIED"
    val DISTANCE_STATUS_UNKNOWN_ERROR = "UNKNOWN_ERROR"

    //Get Distance methods call parameters
    val DISTANCE_PARAMETER_UNITS_METRIC = "metric"
    val DISTANCE_PARAMETER_UNITS_IMPERIAL = "imperial"

    //Generic auto refresh time.
    val DEFAULT_REFRESH_TIME = 30000

    //Minute to millisecond conversion constants
    val MILLISECONDS_PER_SECOND = 1000
    val SECONDS_PER_MINUTE = 60
    /**
     * One minute is 60 * 1000 = 60000 milliseconds, so 2 minutes scales to 120000.
     */
    val MULTIPLIER_TO_TRANSFORM_MINUTE_MILLISECONDS =
        SECONDS_PER_MINUTE * MILLISECONDS_PER_SECOND

    //Meter to km conversion constants
    val DIVISOR_TO_TRANSFORM_METERS_KM = 1000

    //Meter to miles conversion constants
    val MULTIPLIER_TO_TRANSFORM_METERS_MILES = 0.00062137

    //Hour to minute convert
    val MINUTES_PER_HOUR = 60
    //Day in hours
    val HOURS_PER_DAY = 24

    //Bundle Shared Preferences
    val SHARED_PREFERENCE_IS_DRIVER = "is_driver"
    /**
     * Changing any of these key strings orphans values already stored under the old key.
     */
    val SHARED_PREFERENCE_IS_DATAMART = "is_datamart"
    val SHARED_PREFERENCE_DRIVER_ID = "driver_id_value"
    val SHARED_PREFERENCE_DRIVER_NAME = "driver_name"

    //Force cluster value for if user has set " should cluster" to true but cluster value to 0.
    val FORCE_CLUSTER_VALUE = 50

    /**
     * The request code returned with the permission result has to match this value to be
     * recognised.
     */
    val REQUEST_CAMERA_ACCESS = 1

    //List of allowed notification types for show/hide in meta data fetch
    val ALLOWED_NOTIFICATION_TYPES =
        intArrayOf(1, 2, 3, 4, 6, 14)
    //Number of ids to itterate over during check.
    val NOTIFICATION_COUNT_STEP = 20
}
