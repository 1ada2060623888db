package app.journey.adapter;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilario.wrapper.KomBus.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.transit.Journey;
import app.transit.Stop;

@RunWith(RobolectricTestRunner.class)
public class JourneyAdapterTest {

    private static Journey journey(String time, String rtTime, String track) throws Exception {
        return new Journey(new JSONObject("{date:'16.12.2026', time:'" + time + "', rtDate:'16.12.2026', rtTime:'" + rtTime + "',"
                + (track != null ? " track:'" + track + "'," : "") + " product:{name:'Bus 2', line:'2'}, stop:{name:'Talsperre Ost'}}"));
    }

    private static JourneyAdapter.JourneyViewHolder bind(JourneyAdapter adapter, int position) {
        JourneyAdapter.JourneyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private static String text(JourneyAdapter.JourneyViewHolder holder, int id) {
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsShowTimeDelayLineDirectionAndTrack() throws Exception {
        ArrayList<Journey> shared = new ArrayList<>();
        shared.add(journey("10:05", "10:07", "3"));
        shared.add(journey("10:35", "10:35", null));
        JourneyAdapter adapter = new JourneyAdapter(null, null);
        adapter.setJourneys(shared);
        // the repository empties its list on the next load; the rows stay
        shared.clear();
        assertEquals(2, adapter.getItemCount());

        JourneyAdapter.JourneyViewHolder late = bind(adapter, 0);
        assertEquals("10:05", text(late, R.id.textTime));
        assertEquals("10:07", text(late, R.id.textRtTime));
        assertEquals("2", text(late, R.id.legName));
        assertEquals("Talsperre Ost", text(late, R.id.textDirection));
        assertEquals("Gl. 3", text(late, R.id.textTrack));
        JourneyAdapter.JourneyViewHolder onTime = bind(adapter, 1);
        assertEquals(View.GONE, onTime.itemView.findViewById(R.id.textRtTime).getVisibility());
        assertEquals("", text(onTime, R.id.textTrack));
    }

    @Test
    public void anotherStopDropsTheRows() throws Exception {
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
}
