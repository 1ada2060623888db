// Stand-in for Google Maps' marker options: collects icon, position and title for
// MapController.addMarker. Written for this app, not the real library.
package mapmodel;

import com.google.android.gms.maps.model.LatLng;

public final class MarkerOptionsBuilder {
    private BitmapDescriptor icon;
    private LatLng position;
    private String title;

    public MarkerOptionsBuilder icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptionsBuilder position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptionsBuilder title(String title) {
        this.title = title;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
