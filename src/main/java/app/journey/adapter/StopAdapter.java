/*
 * Lists Stop objects as clickable rows with name, icon and, when positive, a distance in metres
 * taken from the stop's sort order; a tap hands the row's stop to the StopListener. setStops swaps
 * in another list and clearStops swaps in a new empty one, and each is followed by a full refresh.
 */
package app.journey.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import app.transit.Stop;

import java.util.ArrayList;
import java.util.Locale;

public class StopAdapter extends RecyclerView.Adapter<StopAdapter.StopViewHolder> {
	/**
	 * Not final, because setStops and clearStops replace the reference.
	 */
	private ArrayList stops;
	private final StopAdapter.StopListener listener;
	private final Context context;

	public interface StopListener {
		void onStopClick(Stop stop);
	}

	public StopAdapter(Context context, ArrayList stops, StopListener listener) {
		this.context = context;
		this.listener = listener;
		if(stops != null) {
			// The given list is kept by reference; clearStops leaves the caller's list as it is.
			this.stops = stops;
		} else {
			this.stops = new ArrayList<Stop>();
		}
	}

	@Override
	public StopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the context given to the adapter, not the parent's.
		LayoutInflater inflater = LayoutInflater.from(this.context);
		View view = inflater.inflate(R.layout.item_stop, parent, false);
		return new StopViewHolder(view);
	}

	/**
	 * Keeps the given list by reference; a null list is allowed, since getItemCount then returns
	 * 0.
	 */
	public void setStops(ArrayList items) {
		this.stops = items;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (this.stops != null) ? this.stops.size() : 0;
	}

	@Override
	public void onBindViewHolder(StopViewHolder holder, int position) {
		bindStop(holder, position);
	}

	public void clearStops() {
		this.stops = new ArrayList<Stop>();
		notifyDataSetChanged();
	}

	public void bindStop(StopViewHolder holder, int position) {
		holder.stop = (Stop) this.stops.get(position);
		holder.nameView.setText(holder.stop.getLabel());
		holder.iconView.setImageResource(holder.stop.getIconRes());
		// The sort order is shown as a distance: 250 reads "250 m", while 0 or less leaves the
		// text empty.
		holder.distanceView.setText(holder.stop.getSortOrder() > 0 ? String.format(Locale.GERMAN, "%d m", holder.stop.getSortOrder()) : "");
		holder.setStop((Stop) this.stops.get(position));
	}

	class StopViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		Stop stop;
		TextView nameView;
		TextView distanceView;
		ImageView iconView;

		public StopViewHolder(View view) {
			super(view);
			this.nameView = view.findViewById(R.id.text_name);
			this.distanceView = view.findViewById(R.id.text_distance);
			this.iconView = view.findViewById(R.id.stopIcon);
			view.setClickable(true);
			view.setOnClickListener(this);
		}

		public void setStop(Stop stop) {
			this.stop = stop;
		}

		@Override
		public void onClick(View view) {
			// Hands on the stop that was last bound to this row.
			listener.onStopClick(this.stop);
		}
	}

}
