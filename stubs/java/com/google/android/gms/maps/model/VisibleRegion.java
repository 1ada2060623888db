// Stand-in for Google Maps' VisibleRegion: the four screen corners as lat/lng plus the bounds
// around them. Written for this app, not the real library.
package com.google.android.gms.maps.model;

/**
 * Equality here is identity, whereas the Maps VisibleRegion compares its four corners and bounds.
 */
public final class VisibleRegion {
    /** Bottom-left, bottom-right, top-left and top-right corner of the map view. */
    public final LatLng nearLeft;
    public final LatLng nearRight;
    public final LatLng farLeft;
    public final LatLng farRight;
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLng nearLeft, LatLng nearRight, LatLng farLeft, LatLng farRight, LatLngBounds latLngBounds) {
        this.nearLeft = nearLeft;
        this.nearRight = nearRight;
        this.farLeft = farLeft;
        this.farRight = farRight;
        this.latLngBounds = latLngBounds;
    }
}
