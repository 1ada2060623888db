// Stand-in for Google Maps' LatLngBounds: a lat/lng rectangle given by its south-west and
// north-east corners. Written for this app, not the real library.
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * When southwest.longitude is greater than northeast.longitude the rectangle crosses the
     * 180th meridian.
     */
    public LatLngBounds(LatLng southwest, LatLng northeast) {
        // Nothing is checked here; Google Maps throws IllegalArgumentException when
        // southwest.latitude exceeds northeast.latitude.
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Midpoint of the latitudes and of the longitudes, going east from southwest to northeast.
     */
    public LatLng getCenter() {
        double lat = (southwest.latitude + northeast.latitude) / 2.0;
        double east = northeast.longitude;
        if (east < southwest.longitude) {
            east += 360.0;
        }
        return new LatLng(lat, (southwest.longitude + east) / 2.0);
    }

    @Override
    public String toString() {
        return "LatLngBounds{southwest=" + southwest + ", northeast=" + northeast + "}";
    }

    /**
     * Collects points and builds the smallest rectangle holding them all. Longitudes are taken
     * as plain min/max, so a set of points spread across the 180th meridian gets the wide way
     * round (never the case for this app's stops).
     */
    public static final class Builder {
        private double south = Double.POSITIVE_INFINITY;
        private double north = Double.NEGATIVE_INFINITY;
        private double west = Double.POSITIVE_INFINITY;
        private double east = Double.NEGATIVE_INFINITY;

        public Builder include(LatLng point) {
            south = Math.min(south, point.latitude);
            north = Math.max(north, point.latitude);
            // Google Maps' builder instead widens the longitudes whichever way round is shorter.
            west = Math.min(west, point.longitude);
            east = Math.max(east, point.longitude);
            return this;
        }

        public LatLngBounds build() {
            if (south > north) {
                throw new IllegalStateException("no points included");
            }
            return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
        }
    }
}
