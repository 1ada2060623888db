// Stand-in for Google Maps' Marker: a point with icon, title and tag that sits in its
// GoogleMap's marker list until remove(). Nothing is drawn. Written for this app, not the
// real library.
package com.google.android.gms.maps.model;

import java.util.List;

/**
 * This stub fixes the position when the marker is made and has no setPosition, whereas a Maps
 * Marker can be moved after it is added.
 */
public final class Marker {
    private final List<Marker> owner;
    private final BitmapDescriptor icon;
    private final LatLng position;
    private final String title;
    private Object tag;
    private boolean visible = true;

    /**
     * Made by GoogleMap.addMarker; owner is the map's marker list, which the caller
     * adds the new marker to.
     */
    public Marker(MarkerOptions options, List<Marker> owner) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("marker needs a position");
        }
        this.owner = owner;
        this.icon = options.getIcon();
        this.position = options.getPosition();
        this.title = options.getTitle();
    }

    /** Takes the marker off its map. Calling it again does nothing. */
    public void remove() {
        owner.remove(this);
        visible = false;
    }

    public boolean isVisible() {
        return visible;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /** Test hook: the icon the marker was added with (null when none was given). */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
