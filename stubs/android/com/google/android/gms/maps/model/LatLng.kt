// Stand-in for Google Maps' LatLng: a point in degrees (android-maps-utils' ClusterItem returns it).
package com.google.android.gms.maps.model

/**
 * Unlike Google's, no latitude clamp or longitude wrap.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)
