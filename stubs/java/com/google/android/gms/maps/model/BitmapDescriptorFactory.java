// Stand-in for Google Maps' BitmapDescriptorFactory: makes marker icons from drawable resources. Written
// for this app, not the real library.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // Never fails here; Google Maps throws when its factory is used before the maps library is
        // initialised.
        return new BitmapDescriptor(resourceId);
    }
}
