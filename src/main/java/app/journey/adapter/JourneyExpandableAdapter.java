package app.journey.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.prilario.wrapper.KomBus.R;

import app.transit.Leg;
import app.transit.LegNote;
import app.transit.Stop;
import app.transit.TransitRepository.StopSelectionListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one leg as a single group. Its children come in a fixed order: all notes first, then all
 * stops, then one trailing row for the leg itself.
 */
public class JourneyExpandableAdapter extends BaseExpandableListAdapter {

	private final Context context;
	private final Leg leg;
	private final StopSelectionListener listener;
	/**
	 * One formatter is shared by every row. SimpleDateFormat keeps mutable state, so it must not
	 * be used from threads other than the one binding the views.
	 */
	SimpleDateFormat timeFormat= new SimpleDateFormat("HH:mm", Locale.GERMAN);

	public JourneyExpandableAdapter(Context ctx, Leg leg, StopSelectionListener listener) {
		this.context = ctx;
		this.leg = leg;
		this.listener = listener;

		Log.i("NotesAdapter", "Constructor Notes: " + leg.getNotes() + " - " + leg.getStops());
	}

	/**
	 * Sets the background of an icon to the drawable with the given resourceId.
	 *
	 * @param context      The context used to load the drawable.
	 * @param view         The view to set the background on.
	 * @param imgBackResId The resourceId of the background drawable to add.
	 */
	private void setIconBackground(Context context, ImageView view, int imgBackResId) {
		view.setBackground(ContextCompat.getDrawable(context, imgBackResId));
	}

	/**
	 * Maps the child index onto the order notes, stops, trailing row. Example with 2 notes and 3
	 * stops: 0–1 are notes, 2–4 are stops 0–2, and 5 is the trailing row, which returns null.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// All notes will be displayed first.
		if (childPosition<leg.getNotes().size()){
			return leg.getNotes().get(childPosition);
		} else if (childPosition>=leg.getNotes().size()+leg.getStops().size()){
			// The end note
			return null;
		} else {
			// The stops in the middle
			return leg.getStops().get(childPosition-leg.getNotes().size());
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, so they change whenever notes or stops change; hasStableIds
		// therefore reports false.
		return childPosition;
	}

	/**
	 * Notes, stops and the trailing row have their own layouts, so each gets its own type and a
	 * recycled row only comes back for a row of its kind.
	 */
	@Override
	public int getChildTypeCount() {
		return 3;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		if (childPosition < leg.getNotes().size()) return 0;
		return childPosition < leg.getNotes().size() + leg.getStops().size() ? 1 : 2;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View v;

		// First the notes, then the stops, then the journey item at the last position.
		// To display the notes?
		if (childPosition<leg.getNotes().size()){

			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.item_info, null);
			} else {
				v = convertView;
			}

			TextView titleView = v.findViewById(R.id.infoTitle);
			TextView textView = v.findViewById(R.id.infoText);
			ImageView iconView = v.findViewById(R.id.infoIcon);

			// Get Note-object from the leg
			LegNote note = (LegNote) getChild(groupPosition, childPosition);

			// Get text of Note
			textView.setText(note.getText());
			// Display Note-title
			if (note.getTitle() != null) {
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(note.getTitle());
			} else {
				titleView.setVisibility(View.GONE);
			}

			// Only BAUSTELLE notes get the warning icon; every other note type gets the info icon.
			iconView.setImageResource((note.getType() == LegNote.NoteType.BAUSTELLE) ? R.drawable.ic_warning : R.drawable.ic_info);

			v.setClickable(false);
		}
		// To display the stops in the middle of the journey?
		else if (childPosition<leg.getNotes().size()+leg.getStops().size()){

			// Get the Stop-object from the leg with the given index
			Stop st = leg.getStops().get(childPosition - leg.getNotes().size());

			if (st != null) {
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.item_info_stop, null);
				} else {
					v = convertView;
				}

				// Get views of the frame to display a stop
				TextView stopNameView = v.findViewById(R.id.stopName);

				// PLANNED ARRIVAL TIME
				TextView arrTimeView = v.findViewById(R.id.arrTime_text);

				// REAL-TIME ARRIVAL TIME
				TextView rtArrTimeView = v.findViewById(R.id.rtArrTime_text);

				// PLANNED DEPARTURE TIME
				TextView depTimeView = v.findViewById(R.id.depTime_text);

				// REAL-TIME DEPARTURE TIME
				TextView rtDepTimeView = v.findViewById(R.id.rtDepTime_text);

				// TRACK
				TextView trackSchedule = v.findViewById(R.id.textGleisAn);

				// Set the name of the stop
				stopNameView.setText(st.getLabel());

				//Set the time of arrival to this stop
				if (st.getArrival() != null && arrTimeView != null) {
					// Times are shown as 24-hour HH:mm, independent of the device locale.
					arrTimeView.setText(timeFormat.format(st.getArrival()));
				} else if (arrTimeView != null) {
					arrTimeView.setText("");
				}
				if (st.getDeparture() != null && depTimeView != null) {
					depTimeView.setText(timeFormat.format(st.getDeparture()));
				} else if (depTimeView != null) {
					depTimeView.setText("");
				}

				// Set the time of arrival according to the newest real time info
				if (st.hasArrivalChange() && rtArrTimeView != null) {

					// Write real-time estimated arrival time
					rtArrTimeView.setText(timeFormat.format(st.getRtArrival()));

					// Display real-time-arrival time
					rtArrTimeView.setVisibility(View.VISIBLE);
				} else {
					if (rtArrTimeView != null) {

						// Hide real-time-arrival-time
						rtArrTimeView.setVisibility(View.INVISIBLE);
					}
				}

				// Set the time of departure according to the newest real time info
				if (st.hasDepartureChange() && rtDepTimeView != null) {
					// Write real-time estimated departure time
					rtDepTimeView.setText(timeFormat.format(st.getRtDeparture()));
					// Display real-time-departure time
					rtDepTimeView.setVisibility(View.VISIBLE);
				} else {
					if (rtDepTimeView != null) {
						// Hide real-time-departure time
						rtDepTimeView.setVisibility(View.INVISIBLE);
					}
				}


				// Hide the arrival if arrival and departure are the same
				if (arrTimeView != null){
					// Hide the planned arrival when both times are missing or they are equal. A
					// stop with 10:15 arrival and 10:15 departure then shows only the departure.
					if ((st.getArrival() == null && st.getDeparture() == null) || (st.getArrival() != null && st.getDeparture() != null && st.getArrival().equals(st.getDeparture()))) {
						arrTimeView.setVisibility(View.GONE);
					} else {
						arrTimeView.setVisibility(View.VISIBLE);
					}
				}

				// Hide the realtime-arrival if realtime arrival and realtime departure are the same
				if (rtArrTimeView != null){
					// Same rule for the real-time pair, so a single real-time value is not shown
					// twice.
					if ((st.getRtArrival() == null && st.getRtDeparture() == null) || (st.getRtArrival() != null && st.getRtDeparture() != null && st.getRtArrival().equals(st.getRtDeparture()))) {
						rtArrTimeView.setVisibility(View.GONE);
					}
				}

				// Show the realtime track if there is one, else the planned track
				if ((st.getTrack() != null || st.getRealtimeTrack() != null)) {
					// The real-time track wins only when it is non-null and non-empty; an empty
					// real-time track falls back to the planned one.
					trackSchedule.setText(((st.getRealtimeTrack() != null) && !st.getRealtimeTrack().isEmpty()) ? st.getRealtimeTrack() : st.getTrack());
				} else {
					trackSchedule.setText("");
				}
			} else {
				v = convertView;
			}

			// Stop rows are not clickable
			v.setClickable(false);
		}
		else {

			// The trailing row is the only clickable child, and tapping it hands the whole leg to
			// onFromSelected.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.item_info_journey, null);
			} else {
				v = convertView;
			}

			v.setClickable(true);
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i("JourneyDetail", "Clicked!!!");
					listener.onFromSelected(leg);
				}
			});
		}

		return v;
	}

	/**
	 * The +1 is the trailing row, so a leg with no notes and no stops still has one child.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Return the amount of getNotes + amount of stops + ending
		return leg.getNotes().size()+leg.getStops().size()+1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return leg;
	}

	@Override
	public int getGroupCount() {
		// Exactly one group, the leg given to the constructor.
		return 1;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View v;

		// Inflate the view if it can not be reused
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			v = inflater.inflate(R.layout.item_info_group, null);
		} else {
			v = convertView;
		}

		// Find views
		TextView legNameView = v.findViewById(R.id.legName);
		ImageView legIconView = v.findViewById(R.id.legIcon);
		TextView tv_direction = v.findViewById(R.id.textDirection);

		ImageView iv_collapseIcon = v.findViewById(R.id.collapseIcon);

		// Notes icon
		ImageView infoIconView = v.findViewById(R.id.iconInfo);
		// Warning icon
		ImageView warningIconView = v.findViewById(R.id.iconWarning);

		// Bike icon
		ImageView bikeIconView = v.findViewById(R.id.iconBike);
		// Handicap icon
		ImageView handicapIconView = v.findViewById(R.id.iconHandicap);
		// Rufbus icon
		ImageView rufbusIconView = v.findViewById(R.id.iconRufbus);
		// Kleinbus icon
		ImageView kleinbusIconView = v.findViewById(R.id.iconKleinbus);

		ImageView iconMap = v.findViewById(R.id.mapIcon);
		ImageView iconMiddle = v.findViewById(R.id.jointMiddle);

		// In the case of walking (START, END, TRANSITION)
		if (leg.getType() == Leg.LegType.WALK) {

			// Set walk distance
			legNameView.setText(String.format(Locale.GERMAN, "%d m", leg.getDistance()));
			// Walk legs have no direction. The text is cleared so a reused view does not keep a
			// previous line's direction.
			tv_direction.setText("");
		} else {

			// Set name of the trip
			String lineString = (leg.getProduct().getShortName().length() > 0) ? (String.format("%s", leg.getProduct().getShortName())) : (String.format("%s", leg.getProduct().getLongName()));
			legNameView.setText(lineString);

			// Set direction
			tv_direction.setText(leg.getDirection());
		}

		// Set transport icon
		legIconView.setImageResource(leg.getIcon());

		// Set icons and their visibility
		infoIconView.setVisibility(leg.getHasNotes() ? View.VISIBLE : View.GONE);
		warningIconView.setVisibility(leg.getWarning() ? View.VISIBLE : View.GONE);
		handicapIconView.setVisibility((leg.getAccessible() ? View.VISIBLE : View.GONE));
		bikeIconView.setVisibility((leg.getBikeBus() ? View.VISIBLE : View.GONE));
		rufbusIconView.setVisibility((leg.getRufbus() ? View.VISIBLE : View.GONE));
		kleinbusIconView.setVisibility((leg.getKleinbus() ? View.VISIBLE : View.GONE));

		// MAP BUTTON
		if (iconMap != null) {
			boolean isWalk = leg.getType() == Leg.LegType.WALK;

			// Set icons
			iconMap.setImageResource((isWalk) ? R.drawable.ic_map_foot : R.drawable.ic_map_bus);
			iconMap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					listener.onToSelected(leg);
				}
			});
			// Must follow setOnClickListener, which makes the view clickable again. Walk legs keep
			// their map icon but do not react to taps.
			iconMap.setClickable(!isWalk);

		}

		if (iconMiddle != null) {
			setIconBackground(this.context, iconMiddle, (leg.getType() == Leg.LegType.WALK) ? R.drawable.walk : R.drawable.trip);
		}

		// No collapse possible if the leg has no notes or stops
		if ((leg.getNotes().size() + leg.getStops().size()) == 0) {
			// Nothing to collapse - display nothing!
			iv_collapseIcon.setVisibility(View.GONE);

		} else {
			// Display icon at end
			iv_collapseIcon.setVisibility(View.VISIBLE);

			// Set on every call because group views are reused, and the icon must follow the
			// current expansion state.
			iv_collapseIcon.setImageResource((isExpanded) ? R.drawable.ic_collapse : R.drawable.ic_expand);

		}

		// Leaves the tap to the list itself, so tapping the header expands or collapses the group.
		v.setClickable(false);

		return v;

	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, see getChildId.
		return false;
	}
}
