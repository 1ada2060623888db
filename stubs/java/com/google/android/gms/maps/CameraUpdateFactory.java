// Stand-in for Google Maps' CameraUpdateFactory: the two camera moves this app makes. Written
// for this app, not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /** Fits bounds into the map view, keeping padding pixels free on each side. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return CameraUpdate.fit(bounds, padding);
    }

    /** Centres on target at the given zoom (clamped to 0..21). */
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return CameraUpdate.centre(target, zoom);
    }
}
