// Stand-in for Google Maps' map-ready callback, called by SupportMapFragment.getMapAsync.
// Written for this app, not the real library.
package maps;

public interface MapReadyListener {
    void onMapReady(MapController map);
}
