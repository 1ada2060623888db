// Stand-in for Google Maps' OnMapReadyCallback, called by SupportMapFragment.getMapAsync.
// Written for this app, not the real library.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
