// Stand-in for Google Maps' CameraUpdate, made by CameraUpdateFactory and applied by
// GoogleMap. Written for this app, not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    private CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    static CameraUpdate centre(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, null, 0);
    }

    static CameraUpdate fit(LatLngBounds bounds, int padding) {
        return new CameraUpdate(null, 0f, bounds, padding);
    }

    /**
     * The camera after this update on a map view of width x height pixels. For bounds, the
     * centre is the Mercator middle of the rectangle and the zoom the largest one at which the
     * rectangle fits inside the view less padding on every side (at least 1 px is kept, so too
     * much padding gives a far-out zoom instead of an error). A single point gets MAX_ZOOM.
     */
    CameraPosition apply(int width, int height) {
        if (bounds == null) {
            return new CameraPosition(target, Mercator.clampZoom(zoom));
        }
        double west = Mercator.x(bounds.southwest.longitude);
        double east = Mercator.x(bounds.northeast.longitude);
        if (east < west) {
            east += 1.0;
        }
        double north = Mercator.y(bounds.northeast.latitude);
        double south = Mercator.y(bounds.southwest.latitude);
        double spanX = east - west;
        double spanY = south - north;
        int availableX = Math.max(1, width - 2 * padding);
        int availableY = Math.max(1, height - 2 * padding);
        double fitZoom = Mercator.MAX_ZOOM;
        if (spanX > 0) {
            fitZoom = Math.min(fitZoom, log2(availableX / (256.0 * spanX)));
        }
        if (spanY > 0) {
            fitZoom = Math.min(fitZoom, log2(availableY / (256.0 * spanY)));
        }
        LatLng centre = new LatLng(Mercator.latitude((north + south) / 2.0), Mercator.longitude((west + east) / 2.0));
        return new CameraPosition(centre, Mercator.clampZoom(fitZoom));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2.0);
    }
}
