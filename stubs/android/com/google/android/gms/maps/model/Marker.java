// Stand-in for Google Maps' Marker: a marker added to a GoogleMap.
package com.google.android.gms.maps.model;

public class Marker {
    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public BitmapDescriptor getIcon() {
        return options.getIcon();
    }

    public String getTitle() {
        return options.getTitle();
    }
}
