/*
 * Binds a private copy of the journeys to rows of item_journey. setJourneys, clear and setStop
 * change that copy, and each row's holder keeps its bound journey so that a tap reports it to the
 * listener.
 */
package app.journey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import app.transit.Journey;
import app.transit.Stop;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Rows of a departure board: time, realtime, line, direction and track of each journey. The
 * journeys are copied, because the repository hands out one list that it empties on the next load.
 */
public class JourneyAdapter extends RecyclerView.Adapter<JourneyAdapter.JourneyViewHolder> {

    public interface JourneySelectedListener {
        void onJourneySelected(Journey journey);
    }

    private final ArrayList<Journey> journeys = new ArrayList<>();
    private final JourneySelectedListener listener;
    private Stop stop;

    public JourneyAdapter(ArrayList<Journey> journeys, JourneySelectedListener listener) {
        // A null list leaves the adapter empty.
        if (journeys != null) this.journeys.addAll(journeys);
        this.listener = listener;
    }

    /**
     * A different stop drops the rows of the previous one.
     */
    public void setStop(Stop stop) {
        // A null stop always clears; a stop equal to the current one keeps the rows, so reloading
        // the same stop doesn't blank the board.
        if (stop == null || !stop.equals(this.stop)) {
            clear();
            notifyDataSetChanged();
        }
        this.stop = stop;
    }

    public void clear() {
        // Does not notify the adapter; callers refresh the view themselves.
        journeys.clear();
    }

    public void setJourneys(ArrayList<Journey> journeys) {
        // Replaces the copy without notifying, so the caller has to call notifyDataSetChanged for
        // the rows to change; because the list is copied, a later emptying of the caller's list
        // has no effect here.
        this.journeys.clear();
        this.journeys.addAll(journeys);
    }

    @Override
    public int getItemCount() {
        return journeys.size();
    }

    @Override
    public JourneyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_journey, parent, false);
        return new JourneyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JourneyViewHolder holder, int position) {
        // A new formatter is built on each bind, fixed to 24-hour "HH:mm".
        DateFormat format = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        Journey journey = journeys.get(position);
        holder.journey = journey;
        holder.timeText.setText(journey.getDate() != null ? format.format(journey.getDate()) : "");
        // The realtime shows only when it differs from the timetable, e.g. "10:07" beside "10:05".
        if (journey.getRtDate() != null && !journey.getRtDate().equals(journey.getDate())) {
            holder.rtTimeText.setText(format.format(journey.getRtDate()));
            holder.rtTimeText.setVisibility(View.VISIBLE);
        } else {
            // GONE also resets a recycled row that showed a realtime for an earlier journey.
            holder.rtTimeText.setVisibility(View.GONE);
        }
        String line = "";
        if (journey.getProduct() != null) {
            // An empty short name falls back to the full name, e.g. a short name "" with the name
            // "Bus 12" shows "Bus 12".
            line = journey.getProduct().getShortName().length() > 0 ? journey.getProduct().getShortName() : journey.getProduct().getName();
        }
        holder.lineText.setText(line);
        holder.directionText.setText(journey.getStop() != null ? journey.getStop().getLabel() : "");
        // For example, track "3" gives "Gl. 3"; no track leaves the text empty, which also clears
        // recycled content.
        holder.trackText.setText(journey.getTrack() != null ? String.format("Gl. %s", journey.getTrack()) : "");
    }

    public class JourneyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final TextView timeText;
        final TextView rtTimeText;
        final TextView lineText;
        final TextView directionText;
        final TextView trackText;
        /**
         * Set on every bind, so a click reports the journey the row shows now.
         */
        Journey journey;

        public JourneyViewHolder(View view) {
            super(view);
            timeText = view.findViewById(R.id.textTime);
            rtTimeText = view.findViewById(R.id.textRtTime);
            lineText = view.findViewById(R.id.legName);
            directionText = view.findViewById(R.id.textDirection);
            trackText = view.findViewById(R.id.textTrack);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onJourneySelected(journey);
        }
    }
}
