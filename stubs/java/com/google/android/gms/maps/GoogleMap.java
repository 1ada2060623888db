// Stand-in for Google Maps' GoogleMap: keeps markers, camera and style in memory and answers
// projection questions with Web-Mercator math; nothing is drawn. Written for this app, not the
// real library.
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    private final View view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), Mercator.MIN_ZOOM);
    private MapStyleOptions style;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;

    /**
     * @param view the map's view; its pixel size is used for camera fitting and the projection
     */
    public GoogleMap(View view) {
        this.view = view;
    }

    /** Always true: the stand-in only keeps the style. */
    public boolean setMapStyle(MapStyleOptions style) {
        // Google Maps returns false when it can't parse the style; here any text, even null, gives
        // true.
        this.style = style;
        return true;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * Applies the update at once. The camera-idle listener (the one set when the main looper
     * gets to it) is called through a post, so the caller's code after this call runs first.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(viewWidth(), viewHeight());
        mainHandler.post(() -> {
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        });
    }

    /** Same as moveCamera: there is no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Projection getProjection() {
        return new Projection(camera, viewWidth(), viewHeight());
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Test hook: the markers now on the map, in the order they were added (a copy). */
    public List<Marker> getMarkers() {
        return new ArrayList<>(markers);
    }

    /** Test hook: the style last given to setMapStyle, or null. */
    public MapStyleOptions getMapStyle() {
        return style;
    }

    /**
     * Test hook: simulates a tap on a marker, calling the marker-click listener at once (if one
     * is set). What the listener returns is ignored: the stand-in does nothing more with a click.
     *
     * @throws IllegalArgumentException when the marker is not on this map
     */
    public void clickMarker(Marker marker) {
        if (!markers.contains(marker)) {
            throw new IllegalArgumentException("marker is not on the map");
        }
        if (markerClickListener != null) {
            // In Google Maps, when the listener returns false, the map then centres the camera on
            // the marker and opens its info window.
            markerClickListener.onMarkerClick(marker);
        }
    }

    /** The view's size, or the display's while the view has not been laid out. */
    private int viewWidth() {
        // This lets newLatLngBounds work before layout, where Google Maps throws
        // IllegalStateException because the map has no size yet.
        return hasSize() ? view.getWidth() : display().widthPixels;
    }

    private int viewHeight() {
        return hasSize() ? view.getHeight() : display().heightPixels;
    }

    private boolean hasSize() {
        return view.getWidth() > 0 && view.getHeight() > 0;
    }

    private DisplayMetrics display() {
        return view.getResources().getDisplayMetrics();
    }
}
