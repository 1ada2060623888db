/*
 * Lists the stops of one ride, using a first-stop layout for position 0, a last-stop layout for
 * the final position and a plain layout for the stops between. bindStop passes each stop's
 * scheduled and realtime times, its label and its track to StopViewHolder setters. The setters
 * format times as HH:mm and skip any view the layout lacks. addStops appends more stops and
 * notifies each new position.
 */
package app.journey.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import app.transit.Stop;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class JourneyStopAdapter extends RecyclerView.Adapter {
    final ArrayList<Stop> stops = new ArrayList<>();

    /**
     * Copies the elements; a null list leaves the adapter empty.
     */
    public JourneyStopAdapter(ArrayList<Stop> stops) {
        if (stops != null) this.stops.addAll(stops);
    }

    @Override
    public int getItemCount() {
        return stops.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is checked first, so a list with one stop uses the first-stop layout.
        if (position == 0) return 0;
        if (position == stops.size() - 1) return 2;
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindStop((StopViewHolder) holder, position);
    }

    public void bindStop(StopViewHolder holder, int position) {
        Stop stop = stops.get(position);
        holder.setArrivalTimes(stop.getArrival(), stop.getRtArrival());
        holder.setDepartureTimes(stop.getDeparture(), stop.getRtDeparture());
        // The realtime track is used whenever it is not null; otherwise the scheduled track is
        // shown.
        holder.setStopNames(stop.getLabel(), stop.getRealtimeTrack() != null ? stop.getRealtimeTrack() : stop.getTrack());
    }

    @Override
    public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Log.i("FullJourneyAdapter", "Create View Holder Position:" + viewType);
        // Type 0 maps to the first-stop layout, 2 to the last-stop layout, and anything else to
        // the plain stop layout.
        View view = viewType == 0 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_first_stop, parent, false) :
                (viewType == 2 ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_last_stop, parent, false) :
                        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_info_stop, parent, false));
        return new StopViewHolder(view);
    }

    /**
     * Appends the stops and notifies each new position; adding 2 stops to 3 notifies positions 3
     * and 4.
     */
    public void addStops(ArrayList<Stop> stops) {
        int oldSize = this.stops.size();
        this.stops.addAll(stops);
        for (int i = oldSize; i < stops.size() + oldSize; ++i) {
            notifyItemInserted(i);
        }
    }

    /**
     * Holds whichever views the inflated layout contains; fields for views it lacks stay null, and
     * the setters skip them.
     */
    public class StopViewHolder extends RecyclerView.ViewHolder {
        private final View rootView;

        private final TextView arrTimeText;
        private final TextView rtArrTimeText;
        private final TextView depTimeText;
        private final TextView rtDepTimeText;
        private final TextView stopNameText;
        private final TextView platformText;

        public StopViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;

            arrTimeText = itemView.findViewById(R.id.arrTime_text);
            rtArrTimeText = itemView.findViewById(R.id.rtArrTime_text);
            depTimeText = itemView.findViewById(R.id.depTime_text);
            rtDepTimeText = itemView.findViewById(R.id.rtDepTime_text);
            stopNameText = itemView.findViewById(R.id.stopName);
            // Uses the arrival platform view when the layout has one, and otherwise the departure
            // platform view.
            platformText = itemView.findViewById(itemView.findViewById(R.id.textGleisAn) == null ? R.id.textGleisAb : R.id.textGleisAn);
        }

        /**
         * A null time clears the text, so a recycled holder doesn't show the previous stop's time;
         * other times print in 24-hour form such as 07:45.
         */
        public void setArrivalTimes(Date arrTime, Date arrRtTime) {

            DateFormat format = new SimpleDateFormat("HH:mm", Locale.GERMAN);
            if (this.arrTimeText != null) {
                Log.i("FullJourneyAdapter", "SetArr: " + arrTime);
                if (arrTime != null) arrTimeText.setText(format.format(arrTime));
                else arrTimeText.setText("");
            }
            if (this.rtArrTimeText != null)
                if (arrRtTime != null) rtArrTimeText.setText(format.format(arrRtTime));
                else rtArrTimeText.setText("");
        }

        /**
         * Same rules as setArrivalTimes, applied to the departure views.
         */
        public void setDepartureTimes(Date depTime, Date depRtTime) {
            DateFormat format = new SimpleDateFormat("HH:mm", Locale.GERMAN);
            if (this.depTimeText != null) {
                Log.i("FullJourneyAdapter", "SetDep: " + depTime);
                if (depTime != null) depTimeText.setText(format.format(depTime));
                else depTimeText.setText("");
            }
            if (this.rtDepTimeText != null)
                if (depRtTime != null) rtDepTimeText.setText(format.format(depRtTime));
                else rtDepTimeText.setText("");
        }

        public void setStopNames(String name, String track) {
            // A null name or track becomes empty text.
            if (stopNameText != null) stopNameText.setText(name != null ? name : "");
            if (platformText != null) platformText.setText(track != null ? track : "");
        }
    }
}
