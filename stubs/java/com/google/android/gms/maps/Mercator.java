// Web-Mercator helpers for the Google Maps stand-in: the world is a square of 256 * 2^zoom
// pixels; x and y here are fractions of it (0..1, y growing southwards). Not the real library.
package com.google.android.gms.maps;

final class Mercator {
    static final float MIN_ZOOM = 0f;
    static final float MAX_ZOOM = 21f;
    /** Latitude where the Mercator square ends. */
    private static final double MAX_LAT = 85.05112878;

    private Mercator() {
    }

    static double worldSize(float zoom) {
        return 256.0 * Math.pow(2.0, zoom);
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LAT, Math.min(MAX_LAT, latitude))));
        return 0.5 - Math.log((1.0 + sin) / (1.0 - sin)) / (4.0 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * y))));
    }

    static float clampZoom(double zoom) {
        return (float) Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
