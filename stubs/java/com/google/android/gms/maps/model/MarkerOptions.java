// Stand-in for Google Maps' MarkerOptions: collects icon, position and title for
// GoogleMap.addMarker. Written for this app, not the real library.
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private BitmapDescriptor icon;
    private LatLng position;
    private String title;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        // This stub stores a null position without a check, and only Marker's constructor rejects
        // it; the Maps MarkerOptions throws IllegalArgumentException for a null position.
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
