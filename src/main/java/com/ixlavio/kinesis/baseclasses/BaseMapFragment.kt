package com.ixlavio.kinesis.baseclasses

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.ixlavio.kinesis.helperclasses.MapHelper

/**
 * A screen that owns a map: its SupportMapFragment's getMapAsync(this) hands the map over, then
 * CompleteMapReady draws on it.
 */
abstract class BaseMapFragment : BaseFragment(), OnMapReadyCallback {
    /**
     * Null until onMapReady, so subclasses must not draw before CompleteMapReady.
     */
    var mapView: GoogleMap? = null

    /**
     * Padding in pixels on every side of the map, which the camera moves keep clear.
     */
    var paddingMap = 0
        set(value) {
            // Padding set before the map arrives is stored here but not applied to any map.
            field = value
            mapView?.setPadding(value, value, value, value)
        }

    val maphelper: MapHelper get() = MapHelper.getInstance()

    override fun onMapReady(googleMap: GoogleMap) {
        // Stored before CompleteMapReady runs, so subclasses can use mapView from there on.
        mapView = googleMap
        CompleteMapReady()
    }

    abstract fun CompleteMapReady()
}
