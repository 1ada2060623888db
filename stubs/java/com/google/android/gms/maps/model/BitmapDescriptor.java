// Stand-in for Google Maps' BitmapDescriptor, a marker icon: only remembers the drawable it was
// made from, nothing is drawn. Written for this app, not the real library.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Test hook: the drawable resource id this icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
