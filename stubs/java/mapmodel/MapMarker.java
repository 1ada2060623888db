// Stand-in for a Google Maps marker: a point with icon, title and tag that sits in its
// MapController's marker list until remove(). Nothing is drawn. Written for this app, not the
// real library.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public final class MapMarker {
    private final List<MapMarker> owner;
    private final BitmapDescriptor icon;
    private final LatLng position;
    private final String title;
    private Object tag;
    private boolean visible = true;

    /**
     * Made by MapController.addMarker; owner is the controller's marker list, which the caller
     * adds the new marker to.
     */
    public MapMarker(MarkerOptionsBuilder options, List<MapMarker> owner) {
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
