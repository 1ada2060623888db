/*
 * Shows one leg on a map. onCreate reads the leg from the intent and requests the map
 * asynchronously. Only when onMapReady fires are the origin, intermediate stops and destination
 * turned into markers and framed by the camera. The leg field carries the data between the two
 * callbacks and is set before getMapAsync is called.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.prilario.wrapper.KomBus.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import app.transit.Leg;
import app.transit.Stop;

/**
 * Shows the stops of the leg from the "leg" extra as markers, first and last in their own icons,
 * and fits the camera to them.
 */
public class LegMapActivity extends AppCompatActivity implements OnMapReadyCallback {

    private Leg leg;

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply finishes this screen, returning to whatever is below it in the back stack.
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_leg_map);
        this.leg = this.getIntent().getParcelableExtra("leg");
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            View logoView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_logo, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(logoView, layoutParams);
        }
        SupportMapFragment mapFragment = (SupportMapFragment) this.getSupportFragmentManager().findFragmentById(R.id.map);
        // The map loads in the background, and this activity is called back through onMapReady
        // once the map can be used.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style));
        ArrayList<Stop> stops = new ArrayList<>();
        stops.add(this.leg.getOrigin());
        stops.addAll(this.leg.getStops());
        // Origin and destination bracket the intermediate stops, so index 0 is the origin and the
        // last index the destination when icons are chosen below.
        stops.add(this.leg.getDestination());
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for(int i = 0; i < stops.size(); i++) {
            Stop stop = stops.get(i);
            // With stops A, B and C, A gets the origin icon, C the destination icon and B the
            // plain stop icon.
            int icon = i == 0 ? R.drawable.ic_busstation_orig : (i == stops.size() - 1 ? R.drawable.ic_busstation_dest : R.drawable.ic_busstation);
            LatLng position = new LatLng(stop.getLatitude(), stop.getLongitude());
            map.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(icon)).position(position).title(stop.getLabel()));
            // Each marker position widens the bounds, so the camera update below frames every
            // stop.
            builder.include(position);
        }
        // The padding is an eighth of the display width, as on the search screen.
        android.graphics.Rect display = new android.graphics.Rect();
        this.getWindowManager().getDefaultDisplay().getRectSize(display);
        // On a 1080 px wide display the padding is 135 px; moveCamera jumps there without
        // animating.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), display.width() / 8));
    }
}
