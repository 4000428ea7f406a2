package com.ixlavio.kinesis.models

import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import com.ixlavio.kinesis.models.vehiclemodels.VehicleModel

/// wrapper class to attach the vehicle to the marker location via the clustering library
class DriverMarker(lat: Double, lng: Double, var vehicle: VehicleModel) : ClusterItem {
    /**
     * Fixed at construction; moving the marker needs a new DriverMarker, though the vehicle can be
     * swapped.
     */
    private val mPosition: LatLng
    override fun getPosition(): LatLng {
        return mPosition
    }

    /**
     * Empty title and snippet keep the clustering library from showing any default info text.
     */
    override fun getTitle(): String? {
        return ""
    }

    override fun getSnippet(): String? {
        return ""
    }

    init {
        mPosition = LatLng(lat, lng)
    }
}
