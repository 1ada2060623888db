/*
 * Turns a list of Connection objects into RecyclerView rows showing times, delays, duration,
 * transfers, end stops with tracks, price, walking distance, status icons and a nested chip list
 * of legs. The date given at construction is the search day, used to flag departures on another
 * day. setResults and clearResults change the held list in place and then refresh everything. Each
 * view holder builds its leg list once; bindResult fills it with a filtered set of legs and stores
 * the connection that taps on the row or a leg chip hand to the ResultListener.
 */
package app.journey.adapter;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.SpacingItemDecoration;

import app.transit.Connection;
import app.transit.Leg;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

	/**
	 * Raw list cast to Connection on bind; a non-null list from the caller is kept by reference,
	 * so setResults and clearResults also empty the caller's list.
	 */
	private final ArrayList results;
	private final ResultListener listener;
	/**
	 * Only day and month of this date are compared with each departure in bindResult.
	 */
	private final Date date;

	public interface ResultListener {
		public void onResultClick(Connection result);
	}

	public ResultAdapter(Date date, ArrayList results, ResultListener listener) {

		this.listener = listener;
		this.date = date;
		if (results != null) {
			this.results = results;
		} else {
			this.results = new ArrayList<Connection>();
		}
	}

	@Override
	public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_result, parent, false);
		return new ResultViewHolder(view);
	}

	/**
	 * Empties and refills the existing list rather than swapping the reference; items must not be
	 * null, because addAll throws a NullPointerException on null.
	 */
	public void setResults(ArrayList items) {
		this.results.clear();
		this.results.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return (this.results != null) ? this.results.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		if (position == this.results.size()) {
			return 1;
		}
		return super.getItemViewType(position);
	}

	@Override
	public void onBindViewHolder(ResultViewHolder holder, int position) {
		bindResult(holder, position);
	}

	public void clearResults() {
		this.results.clear();
		notifyDataSetChanged();
	}

	/**
	 * Positions past the end of the list bind nothing and leave the holder as it was.
	 */
	public void bindResult(ResultViewHolder holder, final int position) {
		if (position >= this.results.size()) return;

		java.text.DateFormat df = new SimpleDateFormat("HH:mm", Locale.GERMAN);
		java.text.DateFormat dfDate = new SimpleDateFormat("dd.MM.", Locale.GERMAN);

		// Stored on the holder so its click handlers report the connection of the row as last
		// bound.
		holder.connection = (Connection) this.results.get(position);

		// display the date if it differs from the input day
		if (!dfDate.format(holder.connection.departure).equals(dfDate.format(this.date))) {
			// Runs when the day and month of departure differ from the search day; the date text
			// and the other-day marker are shown together and otherwise both hidden.
			holder.dateView.setText(dfDate.format(holder.connection.departure));
			holder.dateView.setVisibility(View.VISIBLE);
			holder.otherDayView.setVisibility(View.VISIBLE);
		} else {
			holder.dateView.setVisibility(View.GONE);
			holder.otherDayView.setVisibility(View.GONE);
		}

		// set time values
		holder.departTimeView.setText(df.format(holder.connection.departure));
		holder.arriveTimeView.setText(df.format(holder.connection.arrival));

		// A positive delay gets an explicit plus sign, a negative one already carries its minus,
		// and zero shows nothing; for example 3 reads "+3" and -2 reads "-2".
		if (holder.connection.getDepartureDelay()>0) {
			holder.departDelayView.setText(String.format(Locale.GERMAN, "+%d", holder.connection.getDepartureDelay()));
		} else if (holder.connection.getDepartureDelay()<0) {
			holder.departDelayView.setText(String.format(Locale.GERMAN, "%d", holder.connection.getDepartureDelay()));
		} else {
			holder.departDelayView.setText("");
		}
		if (holder.connection.getArrivalDelay()>0) {
			holder.arriveDelayView.setText(String.format(Locale.GERMAN, "+%d", holder.connection.getArrivalDelay()));
		} else if (holder.connection.getArrivalDelay()<0) {
			holder.arriveDelayView.setText(String.format(Locale.GERMAN, "%d", holder.connection.getArrivalDelay()));
		} else {
			holder.arriveDelayView.setText("");
		}


		// display path details
		holder.durationView.setText(String.format(Locale.GERMAN, "%01d:%02d",
				Math.round(Math.floor(holder.connection.getDurationMinutes() / 60)),
				holder.connection.getDurationMinutes() % 60
		));
		// The duration above takes whole hours by integer division of the minutes and zero-pads
		// the remainder, so 135 minutes reads 2:15 and 45 reads 0:45.
		holder.changesView.setText(String.format(Locale.GERMAN, "%d", holder.connection.transfers));
		// The label is the stop name, followed by ", Gl." and the track when a track is known; it
		// stays empty when there is no first stop.
		String firstStopLabel = "";
		if (holder.connection.getFirstStop() != null) {
			firstStopLabel = holder.connection.getFirstStop().getLabel();
			if (holder.connection.getFirstStop().getTrack() != null) {
				firstStopLabel += String.format(", Gl. %s", holder.connection.getFirstStop().getTrack());
			}
		}
		holder.departStopView.setText(firstStopLabel);
		// Built the same way as the departure label, from the last stop.
		String lastStopLabel = "";
		if (holder.connection.getLastStop() != null) {
			lastStopLabel = holder.connection.getLastStop().getLabel();
			if (holder.connection.getLastStop().getTrack() != null) {
				lastStopLabel += String.format(", Gl. %s", holder.connection.getLastStop().getTrack());
			}
		}
		holder.arriveStopView.setText(lastStopLabel);

		// display ticket details
		if (holder.connection.price == 0) {
			// A price of zero counts as having no price information and is shown as a note in 10sp
			// text.
			holder.priceView.setText("keine Preisinfo");
			holder.priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		} else {
			// The German locale gives a decimal comma and two places, so 3.4 is shown as "3,40€".
			holder.priceView.setText(String.format(Locale.GERMAN, "%.2f€", holder.connection.price));
		}
		// The connection's walking distance, in metres.
		holder.walkView.setText(String.format(Locale.GERMAN, "%d m", holder.connection.distance));

		// display status icons
		holder.warningIcon.setVisibility((holder.connection.warning) ? View.VISIBLE : View.GONE);
		// Each flag on the connection switches its icon between visible and GONE, so hidden icons
		// take up no space.
		holder.infoIcon.setVisibility((holder.connection.hasNotes) ? View.VISIBLE : View.GONE);
		holder.bikeIcon.setVisibility((holder.connection.bikeBus) ? View.VISIBLE : View.GONE);
		holder.handicapIcon.setVisibility((holder.connection.accessible) ? View.VISIBLE : View.GONE);
		holder.rufbusIcon.setVisibility((holder.connection.rufbus) ? View.VISIBLE : View.GONE);
		holder.kleinbusIcon.setVisibility((holder.connection.kleinbus) ? View.VISIBLE : View.GONE);

		// display footer view if it is the last item
		holder.footerView.setVisibility(((position >= this.results.size() - 1) && (this.results.size() > 2)) ? View.VISIBLE : View.GONE);

		// filter the leg in order to prevent long and repeating walking distances
		ArrayList<Leg> relevantLegs = new ArrayList<Leg>();
		// Keeps every non-walking leg, walks longer than 150 m, and the first and last legs
		// whatever their length. With legs walk 80, bus, walk 100, train, walk 200, only the 100 m
		// walk is dropped.
		for (int x = 0; x < holder.connection.legs.size(); x++) {
			Leg leg = (Leg) holder.connection.legs.get(x);
			if (leg.getType() != Leg.LegType.WALK || leg.getDistance() > 150 || x == 0 || x == holder.connection.legs.size()-1) {
				relevantLegs.add(leg);
			}
		}
		((JourneyLegAdapter) holder.legsView.getAdapter()).setLegs(relevantLegs);
	}

	/**
	 * A non-static inner class, so its click handlers reach the adapter's listener.
	 */
	public class ResultViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final TextView dateView;
		public final TextView otherDayView;
		public final TextView departTimeView;
		public final TextView arriveTimeView;
		public final TextView departDelayView;
		public final TextView arriveDelayView;
		public final TextView durationView;
		public final TextView changesView;
		public final TextView departStopView;
		public final TextView arriveStopView;
		public final TextView priceView;
		public final TextView walkView;
		public final RecyclerView legsView;
		public final ImageView warningIcon;
		public final ImageView infoIcon;
		public final ImageView bikeIcon;
		public final ImageView handicapIcon;
		public final ImageView rufbusIcon;
		public final ImageView kleinbusIcon;
		public final View footerView;

		/**
		 * Set by bindResult; both click handlers read it when the tap happens.
		 */
		public Connection connection;

		public ResultViewHolder(View view) {
			super(view);
			view.setOnClickListener(this);
			dateView = view.findViewById(R.id.textDate);
			otherDayView = view.findViewById(R.id.textAnotherDay);
			departTimeView = view.findViewById(R.id.depTime_text);
			arriveTimeView = view.findViewById(R.id.arrTime_text);
			departDelayView = view.findViewById(R.id.textAbRt);
			arriveDelayView = view.findViewById(R.id.textAnRt);
			durationView = view.findViewById(R.id.textDauer);
			changesView = view.findViewById(R.id.textUmstiege);
			departStopView = view.findViewById(R.id.textHaltestelleAb);
			arriveStopView = view.findViewById(R.id.textHaltestelleAn);
			priceView = view.findViewById(R.id.textKosten);
			walkView = view.findViewById(R.id.textFussweg);
			legsView = view.findViewById(R.id.resultLegs);
			warningIcon = view.findViewById(R.id.iconWarning);
			infoIcon = view.findViewById(R.id.iconInfo);
			bikeIcon = view.findViewById(R.id.iconBike);
			handicapIcon = view.findViewById(R.id.iconHandicap);
			rufbusIcon = view.findViewById(R.id.iconRufbus);
			kleinbusIcon = view.findViewById(R.id.iconKleinbus);
			footerView = view.findViewById(R.id.footer);

			// configure the legs list
			RecyclerView.LayoutManager legsLayout = ChipsLayoutManager.newBuilder(view.getContext())
					.d(false)
					.b(1)
					.c(1)
					.build();
			// 4dp converted to pixels and rounded is used as both spacings between chips; at a
			// display density of 2 that is 8 px.
			this.legsView.setLayoutManager(legsLayout);
			int spacingPixels = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, view.getResources().getDisplayMetrics()));
			this.legsView.addItemDecoration(new SpacingItemDecoration(spacingPixels, spacingPixels));
			// Created once per holder with no legs; bindResult casts this adapter back to
			// JourneyLegAdapter to fill it. Its click listener reports the same connection as a
			// tap on the row.
			this.legsView.setAdapter(new JourneyLegAdapter(null, new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onResultClick(connection);
				}
			}));

		}

		@Override
		public void onClick(View view) {
			listener.onResultClick(connection);
		}
	}

}
