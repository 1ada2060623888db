/*
 * Robolectric tests for three list adapters of the journey screens: JourneyAdapter for departure
 * rows, JourneyDetailAdapter for the legs of one connection and JourneyExpandableAdapter for the
 * stops of one leg. Small helpers build Journey and Leg objects from inline JSON. They bind a
 * fresh view holder in a FrameLayout on the test application, so each test drives an adapter the
 * way a list would. The tests check what each row shows and that a row reused for another position
 * keeps nothing from its last binding. They also check that the adapter keeps its rows after the
 * caller clears the list it passed in.
 */
package app.journey.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilario.wrapper.KomBus.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.transit.Journey;
import app.transit.Leg;
import app.transit.Stop;

@RunWith(RobolectricTestRunner.class)
public class JourneyAdapterTest {

    /**
     * Date, product and stop name are fixed, so only the scheduled time, real-time time and track
     * vary between rows. When track is null the track key is left out entirely, which gives the
     * case of a departure with no track.
     */
    private static Journey journey(String time, String rtTime, String track) throws Exception {
        return new Journey(new JSONObject("{date:'16.12.2026', time:'" + time + "', rtDate:'16.12.2026', rtTime:'" + rtTime + "',"
                + (track != null ? " track:'" + track + "'," : "") + " product:{name:'Bus 2', line:'2'}, stop:{name:'Talsperre Ost'}}"));
    }

    private static JourneyAdapter.JourneyViewHolder bind(JourneyAdapter adapter, int position) {
        // Creating with view type 0 and a bare FrameLayout parent gives a holder that belongs to
        // no list. onBindViewHolder then fills it as a scrolling list would fill the row at that
        // position.
        JourneyAdapter.JourneyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(JourneyAdapter.JourneyViewHolder holder, int id) {
        // The id must name a TextView in the row layout, or the cast fails.
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTimeDelayLineDirectionAndTrack() throws Exception {
        ArrayList<Journey> shared = new ArrayList<>();
        shared.add(journey("10:05", "10:07", "3"));
        shared.add(journey("10:35", "10:35", null));
        // Both constructor arguments are null, and setting, counting and binding still work with
        // them.
        JourneyAdapter adapter = new JourneyAdapter(null, null);
        adapter.setJourneys(shared);
        // the repository empties its list on the next load; the rows stay
        shared.clear();
        assertEquals(2, adapter.getItemCount());

        // Position 0 is the late departure: its scheduled 10:05 and real-time 10:07 differ, so
        // both times are shown.
        JourneyAdapter.JourneyViewHolder late = bind(adapter, 0);
        assertEquals("10:05", text(late, R.id.textTime));
        assertEquals("10:07", text(late, R.id.textRtTime));
        assertEquals("2", text(late, R.id.legName));
        assertEquals("Talsperre Ost", text(late, R.id.textDirection));
        assertEquals("Gl. 3", text(late, R.id.textTrack));
        JourneyAdapter.JourneyViewHolder onTime = bind(adapter, 1);
        // When real-time equals the scheduled time, the second time field is hidden rather than
        // left empty. A missing track gives an empty track text with no prefix.
        assertEquals(View.GONE, onTime.itemView.findViewById(R.id.textRtTime).getVisibility());
        assertEquals("", text(onTime, R.id.textTrack));
    }

    @Test
    public void anotherStopDropsTheRows() throws Exception {
        // setStop compares the new stop with the current one. A stop built from the same id string
        // keeps the loaded rows, while a different stop clears them, so departures of the old stop
        // never show under the new one.
        JourneyAdapter adapter = new JourneyAdapter(null, null);
        Stop stop = new Stop("A=1@O=A@L=1@");
        adapter.setStop(stop);
        ArrayList<Journey> journeys = new ArrayList<>();
        journeys.add(journey("10:05", "10:05", null));
        adapter.setJourneys(journeys);
        adapter.setStop(new Stop("A=1@O=A@L=1@"));
        assertEquals(1, adapter.getItemCount());
        adapter.setStop(new Stop("A=1@O=B@L=2@"));
        assertEquals(0, adapter.getItemCount());
    }

    private static String point(String name, String time) {
        return "{name:'" + name + "', date:'16.12.2026', time:'" + time + "'}";
    }

    private static Leg leg(String type, String from, String departure, String to, String arrival, String rest) throws Exception {
        // The text in rest is spliced in just before the closing brace, so when it is not empty it
        // must begin with a comma.
        return new Leg(new JSONObject("{type:'" + type + "', origin:" + point(from, departure) + ", destination:" + point(to, arrival)
                + ", product:{name:'Bus 2', line:'2'}" + rest + "}"));
    }

    @Test
    public void detailRowsShowWhatTheirLegHasAfterReuse() throws Exception {
        // Walk, ride, walk. Positions 0, 2 and 4 of the detail adapter are these three legs, and
        // the odd positions lie between them.
        ArrayList<Leg> legs = new ArrayList<>(Arrays.asList(leg("WALK", "A", "08:00", "B", "08:05", ""),
                leg("JNY", "B", "08:10", "C", "08:30", ""), leg("WALK", "C", "08:30", "D", "08:36", "")));
        JourneyDetailAdapter adapter = new JourneyDetailAdapter(legs, null);
        JourneyDetailAdapter.LegDetailViewHolder holder = (JourneyDetailAdapter.LegDetailViewHolder)
                adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // the trailing walk hides its departure side and the last joint, the leading walk its arrival side
        adapter.bindDetail(holder, 4);
        adapter.bindDetail(holder, 0);
        // The ride is bound last on the same holder, so it must undo everything the two walks hid.
        // Every view checked below is visible again, and the departure time is the ride's 08:10,
        // not a walk's.
        adapter.bindDetail(holder, 2);
        for (View view : new View[]{holder.depTimeText, holder.depStopText, holder.arrTimeText, holder.arrStopText, holder.endJointIcon2}) {
            assertEquals(View.VISIBLE, view.getVisibility());
        }
        assertEquals("08:10", holder.depTimeText.getText().toString());

        // a connection that is one walk is one full row
        JourneyDetailAdapter walk = new JourneyDetailAdapter(new ArrayList<>(legs.subList(0, 1)), null);
        // A single leg has nothing to join, so there is exactly one row.
        assertEquals(1, walk.getItemCount());
        walk.bindDetail(holder, 0);
        // The single walk is both the first and the last leg, yet it keeps its arrival side, 08:05
        // at B, unlike the leading walk of a longer connection.
        assertEquals("08:05", holder.arrTimeText.getText().toString());
        assertEquals("B", holder.arrStopText.getText().toString());
    }

    @Test
    public void stopRowsShowWhatTheirStopHasAfterReuse() throws Exception {
        // A and E, the ends of the leg, carry no times. B has arrival, departure and track, C only
        // a departure, and D an arrival and departure that differ.
        Leg leg = leg("JNY", "A", "08:00", "E", "08:20", ", stops:[{name:'A'},"
                + " {name:'B', arrDate:'16.12.2026', arrTime:'08:05', depDate:'16.12.2026', depTime:'08:05', track:'3'},"
                + " {name:'C', depDate:'16.12.2026', depTime:'08:07'},"
                + " {name:'D', arrDate:'16.12.2026', arrTime:'08:10', depDate:'16.12.2026', depTime:'08:12'}, {name:'E'}]");
        JourneyExpandableAdapter adapter = new JourneyExpandableAdapter(RuntimeEnvironment.getApplication(), leg, null);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // A null convertView inflates a new row. Each later call passes that same row back, the
        // way ExpandableListView recycles it.
        View row = adapter.getChildView(0, 0, false, null, parent);
        adapter.getChildView(0, 1, false, row, parent);
        // Child 0 left an arrival time and a track in the row. Child 1 has only a departure, so
        // both fields must come back empty instead of keeping the values bound before.
        assertEquals("", ((TextView) row.findViewById(R.id.arrTime_text)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.textGleisAn)).getText().toString());
        adapter.getChildView(0, 2, false, row, parent);
        // Child 2 has an arrival again, so the field that was emptied for child 1 is visible and
        // filled with its 08:10.
        assertEquals(View.VISIBLE, row.findViewById(R.id.arrTime_text).getVisibility());
        assertEquals("08:10", ((TextView) row.findViewById(R.id.arrTime_text)).getText().toString());
    }

    @Test
    public void scrollingAStopListReusesRowsOfTheirOwnKind() throws Exception {
        // With A, S1 to S11, E and three notes, there are far more rows than a list 300 pixels
        // high shows at once, so scrolling must recycle views.
        StringBuilder stops = new StringBuilder("{name:'A'}");
        for (int i = 1; i < 12; i++) {
            stops.append(", {name:'S").append(i).append("'}");
        }
        Leg leg = leg("JNY", "A", "08:00", "E", "08:20", ", notes:[{text:'1'}, {text:'2'}, {text:'3'}], stops:[" + stops + ", {name:'E'}]");
        // A real activity gives the list a window and a 400 by 300 pixel layout. Without it no
        // rows would be measured and nothing could scroll.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpandableListView list = new ExpandableListView(activity);
        activity.setContentView(list, new FrameLayout.LayoutParams(400, 300));
        list.setAdapter(new JourneyExpandableAdapter(activity, leg, null));
        list.expandGroup(0);
        // Idling the main looper runs the layout passes that Robolectric leaves queued.
        shadowOf(Looper.getMainLooper()).idle();
        // the notes scroll out and their rows come back for stops
        for (int i = 0; i < 40; i++) {
            // Forty steps of 40 pixels, each followed by a layout pass, carry the list well beyond
            // its content, so it has to come to rest at the bottom.
            list.scrollListBy(40);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The last visible position equals the last item only when the list has scrolled all the
        // way through, so every note and stop row on the way was laid out.
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
    }
}
