/*
 * Covers the screens that follow a search. ResultActivity pages to later and earlier connections,
 * searches again, and reloads after the filter dialog. Rows on another day must show their day
 * labels. ResultDetailActivity shows a price list and external links and gives access to each
 * leg's map and journey. A walking group hands off to a maps app, JourneyDetailActivity lists a
 * trip's stops, and LegMapActivity places markers. The detail screens read the connection that the
 * repository holds as current, so setCurrentConnection must precede building them.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.dialogs.FilterDialog;
import app.journey.adapter.ResultAdapter;
import app.transit.Connection;
import app.transit.Leg;
import app.transit.Stop;
import app.transit.TransitRepository;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import testsupport.AppTest;

/**
 * Results, connection detail, journey detail and leg map against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {
    /**
     * The application-wide repository, fetched again after AppTest.setUp in every test.
     */
    private TransitRepository repository;

    @Before
    public void setUp() throws Exception {
        AppTest.setUp();
        repository = TransitRepository.getInstance(RuntimeEnvironment.getApplication());
    }

    private Connection connection(String from, String to) {
        List<Connection> found = new ArrayList<>();
        // Searches from 08:00 today, passing null and false for the remaining options, and
        // collects the connections from the callback; the earlier and later values it also
        // delivers are ignored.
        repository.searchConnections(AppTest.stop(repository, from), AppTest.stop(repository, to), AppTest.today(8, 0), null, false, (connections, earlier, later) -> found.addAll(connections));
        AppTest.waitFor(() -> !found.isEmpty());
        // Returns the first connection once any have arrived.
        return found.get(0);
    }

    private static String firstDeparture(RecyclerView list) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // Returns null until position 0 is bound, so callers can poll until the list has loaded.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.depTime_text)).getText().toString();
    }

    /** The results from Bahnhof to Finkenthal at the given time, as the search screen opens them. */
    private ResultActivity results(java.util.Date date) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultActivity.class);
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extraFromId), AppTest.stop(repository, "Bahnhof"));
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extraToId), AppTest.stop(repository, "Finkenthal"));
        // The date travels as epoch milliseconds from Date.getTime.
        intent.putExtra(RuntimeEnvironment.getApplication().getString(R.string.extraDate), date.getTime());
        return Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
    }

    @Test
    public void resultsPageAndOpenTheDetail() {
        ResultActivity activity = results(AppTest.today(8, 0));
        // The date label names today with the relative word Heute followed by the time.
        assertTrue(((TextView) activity.findViewById(R.id.textDate)).getText().toString().startsWith("Heute, "));
        RecyclerView list = activity.findViewById(R.id.list);
        AppTest.waitFor(() -> firstDeparture(list) != null);
        String first = firstDeparture(list);

        activity.findViewById(R.id.btnLater).performClick();
        // A different first departure means the later page has replaced the list.
        AppTest.waitFor(() -> firstDeparture(list) != null && !first.equals(firstDeparture(list)));
        String later = firstDeparture(list);
        // HH:mm strings compare in time order within one day, for example 08:15 is greater than
        // 08:05, so a greater string is a later departure.
        assertTrue(later.compareTo(first) > 0);
        activity.findViewById(R.id.btnSooner).performClick();
        AppTest.waitFor(() -> firstDeparture(list) != null && !later.equals(firstDeparture(list)));
        // Going back one page restores the original first departure.
        assertEquals(first, firstDeparture(list));

        activity.findViewById(R.id.btnLater).performClick();
        AppTest.waitFor(() -> later.equals(firstDeparture(list)));
        // A new search starts again from the original time, so the first row returns to the first
        // departure.
        activity.findViewById(R.id.result_searchBtn).performClick();
        AppTest.waitFor(() -> first.equals(firstDeparture(list)));

        activity.findViewById(R.id.result_filterBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((FilterDialog) activity.getSupportFragmentManager().findFragmentByTag("Filter_Dialog")).dismiss();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBar).getVisibility());
        AppTest.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ResultDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Opening a row stores its connection as current in the repository, and its departure
        // formatted as HH:mm matches the row.
        assertEquals(first, new java.text.SimpleDateFormat("HH:mm").format(repository.getCurrentConnection().departure));
    }

    @Test
    public void rowsOfAnotherDayKeepTheirLabelAfterPaging() {
        // A start at 20:00 lets the later page reach rows of another day, which the final
        // assertion requires.
        ResultActivity activity = results(AppTest.today(20, 0));
        RecyclerView list = activity.findViewById(R.id.list);
        AppTest.waitFor(() -> firstDeparture(list) != null);
        String first = firstDeparture(list);
        activity.findViewById(R.id.btnLater).performClick();
        AppTest.waitFor(() -> firstDeparture(list) != null && !first.equals(firstDeparture(list)));
        java.text.DateFormat day = new java.text.SimpleDateFormat("dd.MM.");
        int otherDays = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ResultAdapter.ResultViewHolder row = (ResultAdapter.ResultViewHolder) list.getChildViewHolder(list.getChildAt(i));
            // A row counts as another day when its departure's day and month differ from the
            // search day; both the marker view and the date view must follow that.
            boolean otherDay = !day.format(row.connection.departure).equals(day.format(AppTest.today(20, 0)));
            if (otherDay) otherDays++;
            assertEquals(otherDay ? View.VISIBLE : View.GONE, row.otherDayView.getVisibility());
            assertEquals(otherDay ? View.VISIBLE : View.GONE, row.dateView.getVisibility());
        }
        assertTrue(otherDays > 0);
    }

    @Test
    public void detailShowsTheConnectionAndOpensItsLegs() {
        Connection connection = connection("Bahnhof", "Finkenthal");
        repository.setCurrentConnection(connection);
        ResultDetailActivity activity = Robolectric.buildActivity(ResultDetailActivity.class).setup().get();
        assertEquals("Bahnhof", ((TextView) activity.findViewById(R.id.textVon)).getText().toString());
        // The price is formatted with the German locale and two decimals, so for example a price
        // of 2.5 reads 2,50€.
        assertEquals(String.format(java.util.Locale.GERMAN, "%.2f€", connection.price), ((TextView) activity.findViewById(R.id.textKosten)).getText().toString());

        activity.findViewById(R.id.btnKosten).performClick();
        RecyclerView prices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The price dialog lists one row per ticket price of the connection.
        assertEquals(connection.getTicketPrices().size(), prices.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        activity.findViewById(R.id.btnCheckin).performClick();
        // The check-in button opens a fixed store page.
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.fairtiq.android&hl=de"), shadowOf(activity).getNextStartedActivity().getData());
        activity.findViewById(R.id.ticketBtn).performClick();
        // The ticket button opens the connection's own ticketUrl.
        assertEquals(Uri.parse(connection.ticketUrl), shadowOf(activity).getNextStartedActivity().getData());

        RecyclerView legs = activity.findViewById(R.id.list);
        ExpandableListView firstLeg = legs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fullJourneyStopList);
        // The map icon in the first leg's first row opens LegMapActivity with the Leg as extra,
        // and that leg starts at the search origin.
        firstLeg.getChildAt(0).findViewById(R.id.mapIcon).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(LegMapActivity.class.getName(), map.getComponent().getClassName());
        Leg leg = map.getParcelableExtra("leg");
        assertEquals("Bahnhof", leg.getOrigin().getLabel());

        // Clicking group 0 expands it instead of starting an activity.
        firstLeg.performItemClick(firstLeg.getChildAt(0), 0, 0);
        assertTrue(firstLeg.isGroupExpanded(0));
        int trailingRow = firstLeg.getExpandableListAdapter().getChildrenCount(0) - 1;
        // The trailing child row is built from the adapter and clicked; its click starts
        // JourneyDetailActivity.
        firstLeg.getExpandableListAdapter().getChildView(0, trailingRow, true, null, firstLeg).performClick();
        assertEquals(JourneyDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void walkGroupOpensWalkingDirections() {
        repository.setCurrentConnection(connection("Marktplatz", "Hainbach"));
        // A maps activity that handles https VIEW intents is registered with the package manager,
        // so the walking link can resolve to that package.
        ComponentName maps = new ComponentName("com.google.android.apps.maps", "Maps");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(maps);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(maps, filter);
        ResultDetailActivity activity = Robolectric.buildActivity(ResultDetailActivity.class).setup().get();
        RecyclerView legs = activity.findViewById(R.id.list);
        ExpandableListView walk = legs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.fullJourneyStopList);
        // Clicking a walk group opens directions in the maps package instead of expanding.
        walk.performItemClick(walk.getChildAt(0), 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.google.android.apps.maps", intent.getPackage());
        // The directions URL asks for walking mode.
        assertTrue(intent.getDataString().endsWith("&travelmode=walking"));
    }

    @Test
    public void journeyDetailListsTheTripAndGoesBack() {
        // The first leg of a connection; as a Parcelable it can travel as the intent extra.
        Leg leg = (Leg) connection("Bahnhof", "Krankenhaus").legs.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JourneyDetailActivity.class).putExtra("leg", leg);
        JourneyDetailActivity activity = Robolectric.buildActivity(JourneyDetailActivity.class, intent).setup().get();
        assertEquals(leg.getProduct().getName(), ((TextView) activity.findViewById(R.id.legName)).getText().toString());
        RecyclerView stops = activity.findViewById(R.id.fullJourneyStopList);
        // Stops load asynchronously; the count is then checked for at least two rows.
        AppTest.waitFor(() -> stops.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        assertTrue(stops.getAdapter().getItemCount() >= 2);

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Home in the action bar finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void legMapShowsTheLegsStops() {
        Leg leg = (Leg) connection("Bahnhof", "Eichrode").legs.get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LegMapActivity.class).putExtra("leg", leg);
        LegMapActivity activity = Robolectric.buildActivity(LegMapActivity.class, intent).setup().get();
        List<GoogleMap> map = new ArrayList<>();
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(map::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The map shows one marker per stop of the leg plus two more, and the last marker carries
        // the destination name.
        assertEquals(leg.getStops().size() + 2, map.get(0).getMarkers().size());
        assertEquals("Eichrode Dorfplatz", map.get(0).getMarkers().get(map.get(0).getMarkers().size() - 1).getTitle());
        // The camera has moved off a zero zoom once the leg is shown.
        assertNotEquals(0f, map.get(0).getCameraPosition().zoom);
    }
}
