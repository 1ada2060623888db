// Stand-in for Google Maps' Projection: the visible region of a camera on a view of a given
// pixel size, by Web-Mercator math. Written for this app, not the real library.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(CameraPosition camera, int width, int height) {
        double world = Mercator.worldSize(camera.zoom);
        double centreX = Mercator.x(camera.target.longitude);
        double centreY = Mercator.y(camera.target.latitude);
        // A view wider than the whole world still gets west and east edges that differ.
        double halfX = Math.min(width / 2.0 / world, 0.5 - 1e-9);
        double halfY = height / 2.0 / world;
        double west = Mercator.longitude(centreX - halfX);
        double east = Mercator.longitude(centreX + halfX);
        double north = Mercator.latitude(centreY - halfY);
        double south = Mercator.latitude(centreY + halfY);
        LatLng nearLeft = new LatLng(south, west);
        LatLng farRight = new LatLng(north, east);
        visibleRegion = new VisibleRegion(nearLeft, new LatLng(south, east), new LatLng(north, west), farRight,
                new LatLngBounds(nearLeft, farRight));
    }

    /**
     * Google Maps' Projection also converts between screen points and LatLng; only the visible
     * region is offered here.
     */
    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
