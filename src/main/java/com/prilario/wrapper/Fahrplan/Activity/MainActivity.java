/*
 * Journey-search screen: it collects a date, a time with a departure-or-arrival flag, an origin
 * stop and a destination stop, then starts ResultActivity with them. Stops come from picker
 * dialogs, from taps on nearby-stop markers (refreshed each time the map camera comes to rest), or
 * from the device position. The shared state is the calendar, isDeparture, fromStation/toStation
 * and their fromMarker/toMarker. setFromStation and setToStation keep each stop, its marker, its
 * star icon and its label in step. The map arrives asynchronously in onMapReady after onCreate, so
 * code that draws markers checks map for null first.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prilario.wrapper.KomBus.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.android.material.navigation.NavigationView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.dialogs.DatePickerDialog;
import app.dialogs.FilterDialog;
import app.dialogs.StopPickerDialog;
import app.dialogs.TimePickerDialog;
import app.transit.Stop;
import app.transit.TransitRepository;

/**
 * Serves as its own map marker-click and camera-idle listener (registered in onMapReady), and as a
 * dialog dismiss listener whose onDismiss redraws the via-stop marker.
 */
public class MainActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener, DialogInterface.OnDismissListener {

    //SharedPreferences
    public final String sharedPrefsName = "sharedPrefs";
    public final String bicycleMode = "bicycle";
    public final String kombusMode = "kombus";
    public final String seekbarName = "seekbar";

    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;
    private StopPickerDialog departureDialog;
    private StopPickerDialog arrivalDialog;

    private TextView dateView;
    private TextView weekdayView;
    private TextView timeView;
    private TextView fromView;
    private TextView toView;
    private TextView typeView;

    private LinearLayout dateSelectLayout;
    private LinearLayout timeSelectLayout;
    private LinearLayout originSelectLayout;
    private LinearLayout destinationSelectLayout;

    private ImageButton fromFavoriteToggle;
    private ImageButton toFavoriteToggle;
    private ImageButton switchButton;

    private ImageButton actualPositionButton;

    /**
     * Chosen travel date and time. The date dialog writes only year, month and day, and the time
     * dialog writes only hour, minute and second, so each keeps the other's part. The search sends
     * it as epoch milliseconds.
     */
    private Calendar calendar;
    /**
     * True when the chosen time is a departure time. The search sends the inverse as the
     * arrival-time extra, and updateDateTimeLabels shows the matching word.
     */
    private boolean isDeparture;

    private Button searchButton;
    private ImageButton filterButton;

    private GoogleMap map;
    /**
     * Holds only the nearby-stop markers from onCameraIdle, as Marker objects.
     */
    private ArrayList<Marker> markers;
    /**
     * Origin, destination and via markers live outside the markers list, so the nearby-stop
     * cleanup in onCameraIdle never removes them.
     */
    private Marker fromMarker;
    private Marker toMarker;
    private Marker viaMarker;

    /**
     * Null means the slot is empty. The search button does nothing until both stops are set, and a
     * marker tap fills whichever slot is empty first.
     */
    private Stop fromStation;
    private Stop toStation;

    private Context context;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;


    /**
     * Wires the drawer, action bar, views, dialogs and click handlers. It asks for the map
     * asynchronously, so map stays null for the whole of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // The handler receives this screen's own item id along with the tapped id, and its
                // return value tells the navigation view whether the selection was handled.
                return TransitRepository.handleDrawerSelection(R.id.side_nav_search, item.getItemId(), context, drawerLayout);
            }
        });
        navigationView.setCheckedItem(R.id.side_nav_search);

        ActionBar ab = getSupportActionBar();
        if(ab != null){
            // Logo als eigene Ansicht in der ActionBar
            ab.setDisplayHomeAsUpEnabled(false);
            ab.setDisplayShowTitleEnabled(false);

            LayoutInflater inflator = (LayoutInflater) this .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; its layout is given by the centred params passed to
            // setCustomView below.
            View v = inflator.inflate(R.layout.actionbar_logo, null);

            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            ab.setDisplayShowCustomEnabled(true);

            ab.setCustomView(v, params);
        }

        markers = new ArrayList<>();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady will be called with this activity once the map is loaded; until then every
        // map-dependent method returns early or skips drawing.
        mapFragment.getMapAsync(this);



        dateView = findViewById(R.id.textDate);
        weekdayView = findViewById(R.id.textWeekday);
        timeView = findViewById(R.id.textTime);
        fromView = findViewById(R.id.textVon);
        toView = findViewById(R.id.textNach);
        typeView = findViewById(R.id.textType);
        dateSelectLayout = findViewById(R.id.dateSelect);
        timeSelectLayout = findViewById(R.id.timeSelect);
        originSelectLayout = findViewById(R.id.originSelect);
        destinationSelectLayout = findViewById(R.id.destinationSelect);
        searchButton = findViewById(R.id.searchBtn);
        fromFavoriteToggle = findViewById(R.id.btnFromFavoriteToggle);
        toFavoriteToggle = findViewById(R.id.btnToFavoriteToggle);
        switchButton = findViewById(R.id.btnSwitch);
        actualPositionButton = findViewById(R.id.btnActualPosition);
        filterButton = findViewById(R.id.btnFilter);

        // Starts at the current moment, so before any dialog is used the search covers now as a
        // departure time.
        calendar = Calendar.getInstance(Locale.GERMAN);
        calendar.setTime(new Date());
        isDeparture = true;

        Calendar now = Calendar.getInstance(Locale.GERMAN);
        // The date dialog starts on today's date. Its listener copies only the date fields into
        // calendar, so a time chosen earlier survives a later change of date.
        dateDialog = new DatePickerDialog(this, DatePickerDialog.Mode.DAY)
                .setLocale(Locale.GERMAN)
                .setCancelText("Abbrechen")
                .setConfirmText("OK")
                .setDate(now.getTime())
                .setOnDateSetListener(new DatePickerDialog.DateSetListener() {
                    @Override
                    public void onDateSet(Date date) {
                        Calendar c = Calendar.getInstance(Locale.GERMANY);
                        c.setTime(date);
                        MainActivity.this.calendar.set(Calendar.YEAR, c.get(Calendar.YEAR));
                        MainActivity.this.calendar.set(Calendar.MONTH, c.get(Calendar.MONTH));
                        MainActivity.this.calendar.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH));
                        updateDateTimeLabels();
                    }
                }).setOnDismissListener(new DatePickerDialog.DismissListener() {
                    @Override
                    public void onDismiss(AlertDialog dialog) {

                    }
                });
        // Opens on the calendar's hour and minute as of onCreate, in 24-hour view, preset to
        // departure.
        timeDialog = new TimePickerDialog(this)
                .setTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))
                .setCancelText("Abbrechen")
                .setConfirmText("OK")
                .setIs24HourView(true)
                .setTimeType(TimePickerDialog.TimeType.DEPARTURE)
                .setOnTimeSetListener(new TimePickerDialog.TimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute, TimePickerDialog.TimeType timeType) {
                        MainActivity.this.calendar.set(Calendar.HOUR_OF_DAY, hour);
                        MainActivity.this.calendar.set(Calendar.MINUTE, minute);
                        // Seconds are cleared so the searched time matches the shown HH:mm. For
                        // example, picking 9:05 yields 09:05:00.
                        MainActivity.this.calendar.set(Calendar.SECOND, 0);
                        // The dialog's time type decides whether the time is a departure or an
                        // arrival.
                        MainActivity.this.isDeparture = timeType == TimePickerDialog.TimeType.DEPARTURE;
                        updateDateTimeLabels();
                    }
                })
                .setOnCancelListener(new TimePickerDialog.CancelListener() {
                    @Override
                    public void onCancel(AlertDialog dialog) {

                    }
                });
        // A picked origin goes through setFromStation, which updates marker, star and label, and
        // is then recorded in the repository's history.
        departureDialog = new StopPickerDialog(this)
                .setOnStopSelectedListener(new StopPickerDialog.StopSelectedListener() {
                    @Override
                    public void onStopSelected(Stop stop) {
                        setFromStation(stop);
                        TransitRepository.getInstance(context).addToHistory(stop);
                    }
                })
                .setButtonText("Abbrechen")
                .setOnCancelListener(new StopPickerDialog.CancelListener() {
                    @Override
                    public void onCancel(AlertDialog dialog) {

                    }
                });
        // Mirrors the departure dialog, but fills the destination slot.
        arrivalDialog = new StopPickerDialog(this)
                .setOnStopSelectedListener(new StopPickerDialog.StopSelectedListener() {
                    @Override
                    public void onStopSelected(Stop stop) {
                        setToStation(stop);
                        TransitRepository.getInstance(context).addToHistory(stop);
                    }
                })
                .setButtonText("Abbrechen")
                .setOnCancelListener(new StopPickerDialog.CancelListener() {
                    @Override
                    public void onCancel(AlertDialog dialog) {

                    }
                });
        dateSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateDialog.show();
            }
        });
        timeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.show();
            }
        });
        originSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops are reloaded before each showing, so the list reflects any history or
                // favourites changed since the last opening.
                departureDialog.loadDefaultStops();
                departureDialog.show();
            }
        });
        destinationSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                arrivalDialog.loadDefaultStops();
                arrivalDialog.show();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both ends are required. With either slot empty the tap is ignored without
                // feedback.
                if(fromStation == null || toStation == null){
                    return;
                }
                Intent intent = new Intent(context, ResultActivity.class);
                // Stop objects travel in the intent directly, which putExtra allows only because
                // Stop is Serializable or Parcelable.
                intent.putExtra(getString(R.string.extraFromId), fromStation);
                intent.putExtra(getString(R.string.extraToId), toStation);
                intent.putExtra(getString(R.string.extraDate), calendar.getTimeInMillis());
                // The receiver gets an arrival flag, so the departure flag is negated here.
                intent.putExtra(getString(R.string.extraIsArrivalTime), !isDeparture);
                startActivity(intent);
            }
        });

        filterButton.setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                FilterDialog dialog = new FilterDialog();
                dialog.show(getSupportFragmentManager(), "Filter_Dialog");
           }
        });
        fromFavoriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromStation == null){
                    return;
                }
                // The icon is chosen from isFavorite read after the toggle, so it shows the state
                // the repository call leaves on this object.
                TransitRepository.getInstance(context).toggleFavorite(fromStation);
                fromFavoriteToggle.setImageResource(fromStation.isFavorite() ? R.drawable.ic_star : R.drawable.ic_star_empty);
            }
        });
        toFavoriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(toStation == null){
                    return;
                }
                TransitRepository.getInstance(context).toggleFavorite(toStation);
                toFavoriteToggle.setImageResource(toStation.isFavorite() ? R.drawable.ic_star : R.drawable.ic_star_empty);
            }
        });
        switchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // swap from and to stations, set current location if required
                swapStations();
            }
        });
        // Puts a fresh Stop built from a null string into one slot. A slot already holding a
        // CURRENT stop is refreshed first, origin before destination. Otherwise the empty origin
        // is filled, then the empty destination, and with both set the origin is overwritten. For
        // example, with an origin set and no destination, the destination receives it.
        actualPositionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(fromStation != null && fromStation.getType() == Stop.StopType.CURRENT){
                    setFromStation(new Stop((String) null));
                } else if(toStation != null && toStation.getType() == Stop.StopType.CURRENT){
                    setToStation(new Stop((String) null));
                } else {
                    if(fromStation == null){
                        setFromStation(new Stop((String) null));
                    } else if(toStation == null) {
                        setToStation(new Stop((String) null));
                    } else {
                        setFromStation(new Stop((String) null));
                    }
                }
            }
        });


        updateDateTimeLabels();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The menu item toggles the side drawer, which is attached at the END edge, so the same
        // gravity is used for the check, close and open calls.
        if(item.getItemId() == R.id.open_menu){
            // Seitenmenü öffnen bzw. schließen
            if(drawerLayout.isDrawerOpen(Gravity.END)){
                drawerLayout.closeDrawer(Gravity.END);
            } else {
                drawerLayout.openDrawer(Gravity.END);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * nach der Auswahl einer Zwischenstation & Dialog wird diese Funktion ausgeführt
     * Mithilfe der Lat & Lon der Station wird ein Marker auf der Karte hinzugefügt
     */
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The via stop is read from the repository, not from the dismissed dialog. Any old via
        // marker is removed first, so a null via stop simply clears it. The camera is refitted
        // only when a new marker is drawn.
        Stop viaStop = TransitRepository.getInstance(context).getViaStop();
        if(viaMarker != null){
            viaMarker.remove();
        }
        if(viaStop != null){
            viaMarker = map.addMarker(new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_busstation_dark))
                    .position(new LatLng(viaStop.getLatitude(), viaStop.getLongitude()))
                    .title(viaStop.getLabel()));
            fitMapToMarkers();
        }
    }

    /**
     * Nach dem Dialog der location permission wird auf die Bestätigung geprüft
     * bei Bestätigung wird die jetzige Position an den Dialog der Von-Station übergeben.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 113 is handled here; any other code falls through after the superclass
        // call.
        if (requestCode == 113) {
            // An empty result array, as when the request is interrupted, counts as a denial and
            // shows the same message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TransitRepository.getInstance(context).requestLocation((Activity) context,
                        new TransitRepository.LocationCallback() {
                            @Override
                            public void onLocation(Location location) {
                                if(location != null) {
                                    // The location goes to the departure dialog with true; on
                                    // error, null and false are passed instead, with a generic
                                    // toast.
                                    departureDialog.setLocation(location, true);
                                }
                            }
                            @Override
                            public void onError(String error) {
                                departureDialog.setLocation(null, false);
                                Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
                            }
                        });
            } else {
                Toast.makeText(context, "Keine Berechtigung zum Erfassen der aktuellen Position erteilt.", Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Interface Implementation von "OnMapReadyCallback",
     * wird ausgeführt, nachdem die Google-Map erfolgreich geladen wurde.
     * A) Map Customization (MapStyleOptions)
     * B) MarkerClick Listener
     * C) CameraIdle Listener
     * D) Kamera wird auf die letzte bekannte Position bzw. eine Standardposition gesetzt
     */
    @Override
    public void onMapReady(GoogleMap map) {
        // Keeps the map for later use, applies the raw style resource and registers this activity
        // for marker taps and camera-idle events before moving the camera.
        this.map = map;
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(context, R.raw.map_style));
        this.map.setOnMarkerClickListener(this);
        this.map.setOnCameraIdleListener(this);
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        // An empty Criteria and enabledOnly=false may pick a provider that is currently disabled,
        // in which case getLastKnownLocation can return null and the fallback position is used.
        String provider = locationManager.getBestProvider(criteria, false);

        Location location = null;
        if (provider != null) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Without either location permission the method returns before any camera move, so
                // the map keeps its default view until the user pans it.
                return;
            }
            location = locationManager.getLastKnownLocation(provider);
        }
        if (location != null) {
            // Zoom 13 in both branches. The else branch uses a fixed coordinate when no last known
            // location is available.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13));
        } else {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.64779, 11.360901), 13));
        }
    }

    /**
     * jedes Mal, wenn die Kamera (Map) bewegt wurde, wird diese Funktion ausgeführt.
     * Anhand der jetzigen Kamera-Position werden die nächstgelegenen Stationen angezeigt.
     * wurde eine Station als Abfahrt- oder Zielhaltestelle ausgewählt, so wird dieser nicht angezeigt.
     * punkt wird entfernt, wenn er nicht mehr in der Nähe liegt, punkt wird hinzugefügt, wenn er neu bzw. in der Nähe liegt.
     */
    @Override
    public void onCameraIdle() {
        // removeList starts as a copy of every nearby marker. Each stop found again is struck from
        // it, and whatever remains is deleted afterwards. Example: markers A and B with result B
        // and C; C is added, B is kept, A is removed.
        final ArrayList<Marker> removeList = new ArrayList<>();
        removeList.addAll(markers);
        // The search is centred on the visible bounds with the extent from getVisibleRadius.
        // Results arrive in the callback, which works on the removeList copy captured here.
        TransitRepository.getInstance(context).searchNearbyStops(map.getProjection().getVisibleRegion().latLngBounds.getCenter(), getVisibleRadius(), new TransitRepository.StopsCallback() {
            @Override
            public void onResult(ArrayList<Stop> result) {
                int added = 0;
                for (Stop s : result) {
                    // Stops are matched by label, ignoring case, and the chosen origin and
                    // destination are skipped so they keep only their own marker. A skipped stop
                    // that already has a nearby marker stays in removeList, so its marker is
                    // deleted.
                    if((fromStation == null || !s.getLabel().equalsIgnoreCase(fromStation.getLabel())) && (toStation == null || !s.getLabel().equalsIgnoreCase(toStation.getLabel()))){
                        // Stops are matched to markers by title, so a stop already drawn under the
                        // same label is kept rather than drawn twice.
                        if(indexOfStation(s, markers) < 0){
                            Marker marker = map.addMarker(new MarkerOptions()
                                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_busstation))
                                    .position(new LatLng(s.getLatitude(), s.getLongitude()))
                                    .title(s.getLabel()));
                            // The tag carries the Stop so onMarkerClick can turn a tapped marker
                            // back into a stop.
                            marker.setTag(s);
                            markers.add(marker);
                            added ++;
                        } else {
                            if(indexOfStation(s, removeList) >= 0){
                                // The index is looked up again in removeList, because positions
                                // there differ from positions in markers.
                                removeList.remove(indexOfStation(s, removeList));
                            }
                        }
                    }
                }
                // Logs found, added and to-be-removed counts for each refresh.
                Log.i("Map", result.size() + " found " + added + " added " + removeList.size() + " removed");
                Iterator<Marker> i = removeList.iterator();
                while(i.hasNext()){
                    Marker m = i.next();

                    // Markers are matched by title, so the entry dropped from the list is the
                    // first with the same label.
                    if(indexOfMarker(m, markers) > -1){
                        if(indexOfMarker(m, markers) >= 0){
                            markers.remove(indexOfMarker(m, markers));
                        }
                    }
                    // Removing from the map happens for every leftover marker, whether or not a
                    // list entry matched.
                    m.remove();
                }

            }
        });
    }

    /**
     * Interface Implementation von GoogleMap "OnMarkerClickListener"
     * jedes Mal wenn ein Marker auf der Karte angeklickt wird, wird diese Funktion aufgerufen.
     * Ist noch keine Von-Station gesetzt, dann wird die Station des Markers als Von-Station gesetzt.
     * Ist noch keine Bis-Station gesetzt, dann wird die Station des Markers als Bis-Station gesetzt.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only tagged nearby markers carry a Stop. Origin, destination and via markers have no
        // tag, so tapping one while the slot is empty passes null, which just leaves that slot
        // clear. With both slots set, a tap changes nothing.
        if(fromStation == null){
            setFromStation((Stop)marker.getTag());
        } else if(toStation == null){
            setToStation((Stop)marker.getTag());
        }
        // The click is consumed: the map neither centres on the marker nor opens its info window.
        return true;
    }

    /**
     * Definition der Position (LatLng) des googleMaps Icons
     */
    private void setFromStation(Stop stop){
        // The slot is assigned first, then the old marker is removed, so the field and the map
        // never show two origins. Null clears the star and label. A stop with coordinates gets a
        // marker and a camera refit, but only once the map exists. A CURRENT stop without
        // coordinates starts a location request that fills it in later. The label is updated in
        // every case.
        fromStation = stop;
        if(fromMarker != null){
            fromMarker.remove();
        }
        if(stop != null){
            if(stop.isFavorite()){
                fromFavoriteToggle.setImageResource(R.drawable.ic_star);
            } else {
                fromFavoriteToggle.setImageResource(R.drawable.ic_star_empty);
            }
            // A zero latitude or zero longitude counts as having no position, so such a stop gets
            // no marker.
            if(stop.getLatitude() != 0 && stop.getLongitude() != 0){
                if(map != null){
                    fromMarker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_busstation_orig))
                            .position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                            .title(stop.getLabel()));

                    fitMapToMarkers();
                }
            } else if(stop.getType() == Stop.StopType.CURRENT) {
                requestCurrentLocation();
            }
        } else {
            fromFavoriteToggle.setImageResource(R.drawable.ic_star_empty);
        }
        updateStationLabels();
    }

    /**
     * Definition der Position (LatLng) des googleMaps Icons
     */
    private void setToStation(Stop stop){
        // Same steps as setFromStation, for the destination slot and with the destination icon.
        toStation = stop;
        if(toMarker != null){
            toMarker.remove();
        }
        if(stop != null){
            if(stop.isFavorite()){
                toFavoriteToggle.setImageResource(R.drawable.ic_star);
            } else {
                toFavoriteToggle.setImageResource(R.drawable.ic_star_empty);
            }
            if(stop.getLatitude() != 0 && stop.getLongitude() != 0){
                if(map != null){
                    toMarker = map.addMarker(new MarkerOptions()
                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_busstation_dest))
                            .position(new LatLng(stop.getLatitude(), stop.getLongitude()))
                            .title(stop.getLabel()));

                    fitMapToMarkers();
                }
            } else if(stop.getType() == Stop.StopType.CURRENT){
                requestCurrentLocation();
            }
        } else {
            toFavoriteToggle.setImageResource(R.drawable.ic_star_empty);
        }
        updateStationLabels();
    }
    /**
     * The old origin is held in tmp because setFromStation overwrites fromStation. Both calls
     * redraw their marker with the other slot's icon and refit the camera.
     */
    private void swapStations(){
        Stop tmp = fromStation;
        setFromStation(toStation);
        setToStation(tmp);
    }
    private void requestCurrentLocation(){
        // When a fix arrives, each slot holding a CURRENT stop takes its coordinates and a
        // reverse-geocoded label, and its marker is redrawn; if both slots hold one, both are
        // updated. A null location changes nothing. On error, the coordinates of each CURRENT stop
        // are cleared and a toast is shown.
        TransitRepository.getInstance(context).requestLocation((Activity) context, new TransitRepository.LocationCallback() {
            @Override
            public void onLocation(Location location) {
                if(location != null){
                    String label = reverseGeocode(location);
                    if(fromStation != null && fromStation.getType() == Stop.StopType.CURRENT){
                        fromStation.updateLocation(location);
                        fromStation.setLabel(label);
                        if(fromMarker != null){
                            fromMarker.remove();
                        }
                        fromMarker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_busstation_orig))
                                .position(new LatLng(fromStation.getLatitude(), fromStation.getLongitude()))
                                .title(fromStation.getLabel()));
                    }
                    if(toStation != null && toStation.getType() == Stop.StopType.CURRENT){
                        toStation.updateLocation(location);
                        toStation.setLabel(label);
                        if(toMarker != null){
                            toMarker.remove();
                        }
                        toMarker = map.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_busstation_dest))
                                .position(new LatLng(toStation.getLatitude(), toStation.getLongitude()))
                                .title(toStation.getLabel()));
                    }
                    // Labels and camera are refreshed once, after both slots have been handled.
                    updateStationLabels();
                    fitMapToMarkers();
                }
            }
            @Override
            public void onError(String error) {
                if(fromStation != null && fromStation.getType() == Stop.StopType.CURRENT){
                    fromStation.updateLocation(null);
                }
                if(toStation != null && toStation.getType() == Stop.StopType.CURRENT){
                    toStation.updateLocation(null);
                }
                Toast.makeText(context, "error", Toast.LENGTH_LONG).show();
            }
        });
    }
    private String reverseGeocode(Location location){
        // Builds "locality, street number" from the first address, skipping missing parts. For
        // example, locality Musterstadt, street Hauptstraße and number 5 give "Musterstadt,
        // Hauptstraße 5", while a locality alone gives "Musterstadt, " with its separator. No
        // result and an IOException both return the same fixed German message.
        Geocoder gcd = new Geocoder(this, Locale.GERMAN);
        List<Address> addresses;
        try {
            addresses = gcd.getFromLocation(location.getLatitude(),
                    location.getLongitude(), 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                StringBuilder addressString = new StringBuilder();
                if (address.getLocality() != null){
                    addressString.append(address.getLocality()).append(", ");
                }
                if (address.getThoroughfare() != null){
                    addressString.append(address.getThoroughfare()).append(" ");
                }
                if (address.getSubThoroughfare() != null){
                    addressString.append(address.getSubThoroughfare());
                }
                return addressString.toString();
            } else{
                return "Position konnte nicht ermittelt werden";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "Position konnte nicht ermittelt werden";
    }

    /**
     * Stationsnamen wird mithilfe des Stationsobjekts zum String umgewandelt
     */
    private void updateStationLabels(){
        // An empty slot shows an empty string, so clearing a stop also clears its text field.
        if(fromStation != null){
            fromView.setText(fromStation.getLabel());
        } else {
            fromView.setText("");
        }
        if(toStation != null){
            toView.setText(toStation.getLabel());
        } else {
            toView.setText("");
        }
    }

    /**
     * gewählte Zeit wird in den Textobjekten angezeigt, im bestimmten Format:
     * "dd.MM."
     * "EEEE"
     * "HH:mm"
     */
    private void updateDateTimeLabels(){
        // Day and month are printed as two digits each, followed by a dot. The weekday name is
        // written out in German, and the time uses a 24-hour clock, so 9:05 shows as 09:05. The
        // type word follows isDeparture.
        DateFormat dateFormat = new SimpleDateFormat("dd.MM.",Locale.GERMAN);
        DateFormat weekdayFormat = new SimpleDateFormat("EEEE",Locale.GERMAN);
        DateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        dateView.setText(dateFormat.format(calendar.getTime()));
        weekdayView.setText(weekdayFormat.format(calendar.getTime()));
        timeView.setText(timeFormat.format(calendar.getTime()));
        typeView.setText(isDeparture ? "Abfahrt" : "Ankunft");
    }

    /**
     * Breite oder Höhe des sichtbaren Kartenausschnitts in Metern, die größere
     */
    int getVisibleRadius(){
        // Returns 0 before the map is ready. Width is the distance between the midpoints of the
        // right and left edges, and height the distance between the midpoints of the far and near
        // edges. distanceBetween puts the metres in element 0. For example, a width of 2400.4 and
        // a height of 3100.6 return 3101.
        if(map == null){
            return 0;
        }
        VisibleRegion visibleRegion = map.getProjection().getVisibleRegion();
        LatLng rt = visibleRegion.farRight;
        LatLng lt = visibleRegion.farLeft;
        LatLng rb = visibleRegion.nearRight;
        LatLng lb = visibleRegion.nearLeft;
        float distWidth[] = new float[2];
        Location.distanceBetween((rt.latitude + rb.latitude) / 2.0, (rt.longitude + rb.longitude) / 2.0, (lt.latitude + lb.latitude) / 2.0, (lt.longitude + lb.longitude) / 2.0, distWidth);
        float distHeight[] = new float[2];
        Location.distanceBetween((rt.latitude + lt.latitude) / 2.0, (rt.longitude + lt.longitude) / 2.0, (rb.latitude + lb.latitude) / 2.0, (rb.longitude + lb.longitude) / 2.0, distHeight);
        float larger = 0;
        if(distWidth[0] > distHeight[0]){
            larger = distWidth[0];
        } else {
            larger = distHeight[0];
        }
        return Math.round(larger);
    }

    /**
     * wird aufgerufen, um anzuzeigen, ob eine Station in der Liste ist
     */
    int indexOfStation(Stop station, ArrayList<Marker> markers){
        // Linear scan returning the first marker whose title equals the stop label, ignoring case,
        // or -1 when there is none.
        for(int i = 0; i < markers.size(); i ++){
            if(markers.get(i).getTitle().equalsIgnoreCase(station.getLabel())){
                return i;
            }
        }
        return -1;
    }
    /**
     * Compares titles only, so two different markers with the same label count as the same one.
     */
    int indexOfMarker(Marker marker, ArrayList<Marker> markers){
        for(int i = 0; i < markers.size(); i ++){
            if(markers.get(i).getTitle().equalsIgnoreCase(marker.getTitle())){
                return i;
            }
        }
        return -1;
    }

    /**
     * Kamera wird so bewegt, dass alle sichtbaren Marker (Von-, Bis- und Zwischenstation) angezeigt werden
     */
    private void fitMapToMarkers(){
        // Gathers the visible origin, destination and via markers. Two or more are framed by their
        // bounds, padded by an eighth of the display width (a 1080-pixel-wide display gives 135).
        // A single marker is centred at zoom 16, and with none the camera stays where it is.
        if(map == null){
            return;
        }
        ArrayList<Marker> markers = new ArrayList<>();
        if(fromMarker != null && fromMarker.isVisible()){
            markers.add(fromMarker);
        }
        if(toMarker != null && toMarker.isVisible()){
            markers.add(toMarker);
        }
        if(viaMarker != null && viaMarker.isVisible()){
            markers.add(viaMarker);
        }
        if(markers.size() > 1){
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }

            LatLngBounds bounds = builder.build();

            android.graphics.Rect display = new android.graphics.Rect();
            // The display size feeds only the padding; newLatLngBounds with padding assumes the
            // map has already been laid out.
            getWindowManager().getDefaultDisplay().getRectSize(display);
            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, display.width() / 8));
        } else if(markers.size() == 1){
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(markers.get(0).getPosition(), 16));
        }
    }
}
