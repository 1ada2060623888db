/*
 * Exercises MainActivity, the connection search screen, after AppTest's setup. Origin and
 * destination are picked through the stop dialog, and the search starts ResultActivity with the
 * stops, date and arrival flag as extras. The tests also cover the date and time dialogs,
 * favourite stars, swapping sides, and the current-position button with both a denied and a
 * granted permission. Further tests cover nearby-stop markers that follow the map camera and
 * filter settings that reach the query URL of the next search. Server answers arrive
 * asynchronously, so assertions wait on conditions through AppTest.waitFor.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.SeekBar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prilario.wrapper.KomBus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dialogs.FilterDialog;
import app.dialogs.TimePickerDialog;
import app.transit.Stop;
import app.transit.TransitRepository;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import testsupport.AppTest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTest.setUp();
    }

    /**
     * Builds the activity through resume and drains the main looper, so work posted during startup
     * has run before a test interacts with it.
     */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Opens a stop dialog by its row, types the text and picks the first stop that the server finds. */
    static void pickStop(View row, String text) {
        // Package-private so that BoardActivityTest can pick stops the same way.
        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.title)).setText(text);
        RecyclerView list = dialog.findViewById(R.id.recycler_view);
        // The prefix check skips rows left from an older or empty query, so the click lands on a
        // result for this text.
        AppTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null
                && ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_name)).getText().toString().startsWith(text));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing a stop must close the dialog by itself.
        assertFalse(dialog.isShowing());
        // the map settles on the new marker before the user goes on
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static GoogleMap map(MainActivity activity) {
        // getMapAsync delivers the map through a callback; collecting it into a list and idling
        // the looper makes the call synchronous. map.get(0) throws if the callback has not run by
        // then.
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        shadowOf(Looper.getMainLooper()).idle();
        return map.get(0);
    }

    @Test
    public void searchesFromPickedStops() {
        MainActivity activity = start();
        activity.findViewById(R.id.searchBtn).performClick();
        // With no stops chosen, the search button starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // the answer to a longer query that the user has shortened again is not shown
        activity.findViewById(R.id.originSelect).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        EditText search = picker.findViewById(R.id.title);
        search.setText("Bahnhof");
        search.setText("Ba");
        // Polls until two seconds of wall-clock time have passed, giving both requests time to
        // answer before the list is checked for emptiness.
        long answered = System.currentTimeMillis() + 2000;
        AppTest.waitFor(() -> System.currentTimeMillis() > answered);
        assertEquals(0, ((RecyclerView) picker.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // btn_n closes the stop dialog without a choice.
        picker.findViewById(R.id.btn_n).performClick();

        // Short prefixes are enough; the assertions below show which full names the first matches
        // were.
        pickStop(activity.findViewById(R.id.originSelect), "Bahn");
        pickStop(activity.findViewById(R.id.destinationSelect), "Fink");
        assertEquals("Bahnhof", text(activity, R.id.textVon));
        assertEquals("Finkenthal", text(activity, R.id.textNach));
        // most recent first
        assertEquals("Finkenthal", TransitRepository.getInstance(activity).getStopSuggestions().get(1).getLabel());

        activity.findViewById(R.id.searchBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Bahnhof", ((Stop) intent.getParcelableExtra(activity.getString(R.string.extraFromId))).getLabel());
        assertEquals("Finkenthal", ((Stop) intent.getParcelableExtra(activity.getString(R.string.extraToId))).getLabel());
        assertTrue(intent.hasExtra(activity.getString(R.string.extraDate)));
        // The default of true would make this assertion fail if the extra were missing, so it
        // proves the flag was sent as false.
        assertFalse(intent.getBooleanExtra(activity.getString(R.string.extraIsArrivalTime), true));
    }

    @Test
    public void dateAndTimeDialogsChangeOnlyTheirOwnFields() {
        MainActivity activity = start();
        // The time before the date change is kept to prove that the date dialog leaves it alone.
        String time = text(activity, R.id.textTime);
        activity.findViewById(R.id.dateSelect).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker)).updateDate(2027, 0, 4);
        dateDialog.findViewById(R.id.btn_p).performClick();
        assertEquals("04.01.", text(activity, R.id.textDate));
        // The weekday label is derived from the chosen date and is shown in German.
        assertEquals("Montag", text(activity, R.id.textWeekday));
        assertEquals(time, text(activity, R.id.textTime));

        activity.findViewById(R.id.timeSelect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.timePicker);
        picker.setHour(9);
        picker.setMinute(10);
        TabLayout tabs = dialog.findViewById(R.id.typeTab);
        // Tab 1 of the time dialog selects arrival, which the screen shows as Ankunft after
        // confirmation.
        tabs.getTabAt(1).select();
        Button ok = dialog.findViewById(R.id.btn_p);
        assertEquals("OK", ok.getText().toString());
        ok.performClick();
        assertEquals("09:10", text(activity, R.id.textTime));
        assertEquals("Ankunft", text(activity, R.id.textType));
        // The time dialog must not touch the date chosen before.
        assertEquals("04.01.", text(activity, R.id.textDate));

        // a time dialog shown again reports the type that it was last given
        List<TimePickerDialog.TimeType> types = new ArrayList<>();
        // A separate app TimePickerDialog is reused across two shows; setTimeType returns the
        // dialog, which lets the calls chain.
        TimePickerDialog reused = new TimePickerDialog(activity).setTimeType(TimePickerDialog.TimeType.ARRIVAL)
                .setOnTimeSetListener((view, hour, minute, type) -> types.add(type));
        reused.show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        // Changing the type between two shows must change what the listener receives, rather than
        // keeping the first value.
        reused.setTimeType(TimePickerDialog.TimeType.DEPARTURE).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_p).performClick();
        assertEquals(Arrays.asList(TimePickerDialog.TimeType.ARRIVAL, TimePickerDialog.TimeType.DEPARTURE), types);
    }

    @Test
    public void starsSwitchAndCurrentPosition() {
        MainActivity activity = start();
        pickStop(activity.findViewById(R.id.originSelect), "Markt");
        // Starring the origin and then a second stop through toggleFavorite lists the later
        // favourite before the earlier one.
        activity.findViewById(R.id.btnFromFavoriteToggle).performClick();
        TransitRepository.getInstance(activity).toggleFavorite(new Stop("A=1@O=Test@"));
        assertEquals("Test", TransitRepository.getInstance(activity).getStopSuggestions().get(1).getLabel());
        assertEquals("Marktplatz", TransitRepository.getInstance(activity).getStopSuggestions().get(2).getLabel());

        activity.findViewById(R.id.btnSwitch).performClick();
        // Switching swaps the two texts, so the empty destination becomes an empty origin.
        assertEquals("", text(activity, R.id.textVon));
        assertEquals("Marktplatz", text(activity, R.id.textNach));

        // without permission the current position asks for it, a denial shows the toast
        activity.findViewById(R.id.btnActualPosition).performClick();
        assertEquals("Aktuelle Position", text(activity, R.id.textVon));
        // The activity asks for the location permission with request code 113; the result calls
        // below must pass that same code to reach its handler.
        assertEquals(113, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(113, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Keine Berechtigung zum Erfassen der aktuellen Position erteilt.", ShadowToast.getTextOfLatestToast());

        // Both permissions and a GPS last-known location are set before the grant result arrives,
        // so the activity finds a position when it reacts to it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(50.6432);
        location.setLongitude(11.3523);
        location.setTime(System.currentTimeMillis());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // a grant hands the location to the from dialog, which then offers the stops nearby
        activity.onRequestPermissionsResult(113, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.findViewById(R.id.originSelect).performClick();
        RecyclerView nearby = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        AppTest.waitFor(() -> nearby.findViewHolderForAdapterPosition(0) != null
                && ((TextView) nearby.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_name)).getText().toString().equals("Bahnhof"));
        // typing a letter and taking it back, twice, brings the nearby stops back each time
        EditText search = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        // The edit is repeated so that restoring the nearby list is checked more than once, not
        // just on the first clear.
        for (int i = 0; i < 2; i++) {
            search.setText("B");
            search.setText("");
        }
        assertTrue(nearby.getAdapter().getItemCount() > 0);
        // btn_n closes the dialog without choosing a nearby stop.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_n).performClick();

        // with permission the last known location becomes the side's position and marker
        activity.findViewById(R.id.btnActualPosition).performClick();
        // Idling lets the posted location handling and the marker placement finish before the
        // markers are read.
        shadowOf(Looper.getMainLooper()).idle();
        boolean found = false;
        for (Marker marker : map(activity).getMarkers()) {
            // A marker matches on the exact latitude set above and on a title equal to the origin
            // label.
            found |= marker.getPosition().latitude == 50.6432 && marker.getTitle().equals(text(activity, R.id.textVon));
        }
        assertTrue(found);
    }

    @Test
    public void nearbyStopMarkersFollowTheCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = start();
        GoogleMap map = map(activity);
        // The camera starts at zoom 13; the move below zooms in to 15.
        assertEquals(13f, map.getCameraPosition().zoom, 0);
        // the user zooms in until the map spans less than the 4 km that nearby stops are searched in
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.64779, 11.360901), 15));
        // Markers for the new area appear only after the nearby stops have loaded, hence the wait.
        AppTest.waitFor(() -> !map.getMarkers().isEmpty());
        int near = map.getMarkers().size();
        Marker marker = map.getMarkers().get(0);
        // Clicking a nearby marker makes its stop the origin, so the origin text equals the
        // marker's title.
        map.clickMarker(marker);
        assertEquals(marker.getTitle(), text(activity, R.id.textVon));

        // far away from every stop all nearby markers go, the chosen stop's own marker stays
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(50.0, 10.0), 15));
        // A marker count below the earlier count shows that the update after the move has
        // happened.
        AppTest.waitFor(() -> map.getMarkers().size() < near);
        assertEquals(1, map.getMarkers().size());
        assertEquals(marker.getTitle(), map.getMarkers().get(0).getTitle());
    }

    @Test
    public void filterSettingsReachTheNextSearch() {
        MainActivity activity = start();
        activity.findViewById(R.id.btnFilter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling above lets the fragment transaction commit, so the FilterDialog can be found by
        // its tag and its view read.
        View filter = ((FilterDialog) activity.getSupportFragmentManager().findFragmentByTag("Filter_Dialog")).getView();
        // pickStop works for any row that opens the stop dialog, here the via row inside the
        // filter.
        pickStop(filter.findViewById(R.id.viaSelect), "Oberm");
        ((CheckBox) filter.findViewById(R.id.checkKombus)).setChecked(true);
        ((CheckBox) filter.findViewById(R.id.checkBicycle)).setChecked(true);
        ((SeekBar) filter.findViewById(R.id.seekTransferTime)).setProgress(1);
        // Saving applies the filter; afterwards the via stop shows up as a map marker.
        filter.findViewById(R.id.btn_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean viaMarker = false;
        for (Marker marker : map(activity).getMarkers()) {
            viaMarker |= marker.getTitle().equals("Obermühle");
        }
        assertTrue(viaMarker);

        pickStop(activity.findViewById(R.id.originSelect), "Bahn");
        pickStop(activity.findViewById(R.id.destinationSelect), "Fink");
        activity.findViewById(R.id.searchBtn).performClick();
        List<String> urls = new ArrayList<>();
        // The listener is added after the search click but before ResultActivity is built, so it
        // records the requests that ResultActivity sends.
        TransitRepository.getInstance(activity).getRequestQueue().addRequestEventListener((request, event) -> urls.add(request.getUrl()));
        Robolectric.buildActivity(ResultActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // The last recorded URL is the one checked for the filter parameters.
        String query = urls.get(urls.size() - 1);
        // The via parameter carries the URL-encoded id of the stop picked in the filter.
        assertTrue(query, query.contains("&via=A%3D1%40O%3DOberm%C3%BChle"));
        // The two checkboxes and the transfer-time seek bar at progress 1 all appear in this
        // query, in exactly this order.
        assertTrue(query.contains("&only_kombus=true&only_bicycle=true&transfer_time=150"));
    }
}
