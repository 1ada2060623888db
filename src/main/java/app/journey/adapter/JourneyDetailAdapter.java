/*
 * Turns a journey's legs into a vertical list of detail rows. The constructor pads a leading or
 * trailing walk with placeholder items, getItemViewType picks one of three layouts per position,
 * and onCreateViewHolder inflates the matching holder. bindDetail fills each holder from the item
 * at its position; full leg rows get timeline joint icons chosen by position, plus an expandable
 * stop list backed by a fresh JourneyExpandableAdapter that receives the shared
 * StopSelectionListener. Each LegDetailViewHolder sets its stop list's height to the summed
 * measured height of its rows, once at bind time and again before each group toggles. Clicking a
 * walk leg's group opens walking directions in the maps app instead.
 */
package app.journey.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import app.transit.TransitRepository.StopSelectionListener;
import app.transit.Leg;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class JourneyDetailAdapter extends RecyclerView.Adapter {
    /**
     * Read once per adapter; setBackgroundCompat compares it with Jelly Bean to choose the
     * background setter.
     */
    final int sdkVersion = android.os.Build.VERSION.SDK_INT;
    /**
     * Display list built by the constructor: the given legs in order, plus placeholder Leg objects
     * next to a first or last walk. Every position used in binding indexes into this list, not the
     * caller's list.
     */
    private final ArrayList<Leg> items = new ArrayList<>();
    /**
     * Passed to every JourneyExpandableAdapter created in bindDetail.
     */
    StopSelectionListener callback;

    /**
     * The caller's list is only read here; later changes to it don't reach this adapter, because
     * items is a separate list.
     */
    public JourneyDetailAdapter(ArrayList<Leg> legs, StopSelectionListener cb) {
        this.callback=cb;
        // A walk leg at the start or end gets an empty placeholder item next to it
        for (int i = 0; i < legs.size(); ++i) {
            // The placeholder goes before a final walk and after a first walk. [WALK, BUS, WALK]
            // becomes five items: WALK, placeholder, BUS, placeholder, WALK. A single walk leg
            // gets no placeholder and is shown as one full leg row.
            if (i > 0 && i == legs.size() - 1 && legs.get(i).getType() == Leg.LegType.WALK)
                items.add(new Leg());
            // A middle leg, and the only leg of a one-leg journey, is added with no placeholder.
            items.add(legs.get(i));
            // legs.size() > 1 keeps a lone walk from getting a trailing placeholder; the check
            // above needs i > 0 for the same case.
            if (i == 0 && legs.size() > 1 && legs.get(i).getType() == Leg.LegType.WALK)
                items.add(new Leg());
        }
    }

    /**
     * Applies a drawable resource as the view's background. Before Jelly Bean it uses
     * setBackgroundDrawable, because setBackground doesn't exist there; the annotation silences
     * the deprecation warning for that older call.
     */
    @SuppressWarnings("deprecation")
    private void setBackgroundCompat(Context c, ImageView imgV, int ressource) {
        Drawable drw = ContextCompat.getDrawable(c, ressource);
        if (sdkVersion < Build.VERSION_CODES.JELLY_BEAN) {
            imgV.setBackgroundDrawable(drw);
        } else {
            imgV.setBackground(drw);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Position 0 and the last position always return 0, so the first and last legs, walks
     * included, get the full leg layout. Between them, a WALK leg gets 1 (transfer layout), an
     * EMPTY leg gets 2 (blank layout) and any other type gets 0. For WALK, placeholder, BUS,
     * placeholder, WALK the types are 0, 2, 0, 2, 0 when the placeholders report EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        if (position != 0 && position != items.size() - 1) {
            Leg l = items.get(position);
            if (l.getType() == Leg.LegType.WALK) {
                return 1;
            } else if (l.getType() == Leg.LegType.EMPTY) {
                return 2;
            }
        }
        return 0;
    }

    /**
     * The cast holds because onCreateViewHolder only returns DetailViewHolder subclasses.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDetail((DetailViewHolder) holder, position);
    }

    /**
     * Chooses the branch by the holder's runtime class, so the holder and the item must have come
     * from the same getItemViewType result. holder.leg is stored first because the group click
     * listener reads it later.
     */
    public void bindDetail(DetailViewHolder holder, int position) {
        // A new 24-hour formatter on each bind; a time of 9:30 shows as 09:30.
        DateFormat format = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        holder.leg = items.get(position);
        if (holder instanceof TransferDetailViewHolder) {
            // The transfer-time row shows only for a positive walk duration; a duration of 4 gives
            // Umstiegszeit: 4 min.
            if (holder.leg.getWalkDuration() > 0) {
                ((TransferDetailViewHolder) holder).transferTimeText.setText(String.format(Locale.GERMAN, "Umstiegszeit: %d min", holder.leg.getWalkDuration()));
                ((TransferDetailViewHolder) holder).transferRow.setVisibility(View.VISIBLE);
            } else {
                ((TransferDetailViewHolder) holder).transferRow.setVisibility(View.GONE);
            }
            // A distance below 1 hides the walk row; 250 m taking 3 min shows as 250 m (3 min).
            if (holder.leg.getDistance() < 1) {
                ((TransferDetailViewHolder) holder).walkRow.setVisibility(View.GONE);
            } else {
                ((TransferDetailViewHolder) holder).walkText.setText(String.format(Locale.GERMAN, "%d m (%d min)", holder.leg.getDistance(), holder.leg.getDurationMinutes()));
                ((TransferDetailViewHolder) holder).walkRow.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof EmptyDetailViewHolder) {
        } else if (holder instanceof LegDetailViewHolder) {
            ((LegDetailViewHolder) holder).depStopText.setText(holder.leg.getOrigin().getLabel());
            ((LegDetailViewHolder) holder).arrStopText.setText(holder.leg.getDestination().getLabel());
            // Platform labels, prefixed Gl., appear only for a non-empty track; a null or empty
            // track hides the view so a recycled row doesn't keep an old platform.
            if (holder.leg.getOrigin().getTrack() != null && holder.leg.getOrigin().getTrack().length() > 0) {
                ((LegDetailViewHolder) holder).depPlatformText.setVisibility(View.VISIBLE);
                ((LegDetailViewHolder) holder).depPlatformText.setText(String.format("Gl. %s", holder.leg.getOrigin().getTrack()));
            } else {
                ((LegDetailViewHolder) holder).depPlatformText.setVisibility(View.GONE);
            }
            if (holder.leg.getDestination().getTrack() != null && holder.leg.getDestination().getTrack().length() > 0) {
                ((LegDetailViewHolder) holder).arrPlatformText.setVisibility(View.VISIBLE);
                ((LegDetailViewHolder) holder).arrPlatformText.setText(String.format("Gl. %s", holder.leg.getDestination().getTrack()));
            } else {
                ((LegDetailViewHolder) holder).arrPlatformText.setVisibility(View.GONE);
            }
            // Middle walks use the transfer layout, so a full-row walk past position 0 is the
            // final item, and its whole departure side is hidden. A walk at position 0 shows its
            // departure time and stop.
            if (holder.leg.getType() == Leg.LegType.WALK && position > 0) {
                ((LegDetailViewHolder) holder).depTimeText.setVisibility(View.GONE);
                ((LegDetailViewHolder) holder).rtDepTimeText.setVisibility(View.GONE);
                ((LegDetailViewHolder) holder).depStopText.setVisibility(View.GONE);
                ((LegDetailViewHolder) holder).depPlatformText.setVisibility(View.GONE);
            } else {
                ((LegDetailViewHolder) holder).depTimeText.setText(format.format(holder.leg.getDeparture()));
                ((LegDetailViewHolder) holder).depTimeText.setVisibility(View.VISIBLE);
                ((LegDetailViewHolder) holder).depStopText.setVisibility(View.VISIBLE);
            }
            // Runs after the walk check above, so this delay check sets the final visibility of
            // rtDepTimeText.
            if (holder.leg.isDepartureDelayed()) {
                ((LegDetailViewHolder) holder).rtDepTimeText.setText(format.format(holder.leg.getRealtimeDeparture()));
                ((LegDetailViewHolder) holder).rtDepTimeText.setVisibility(View.VISIBLE);
            } else {
                ((LegDetailViewHolder) holder).rtDepTimeText.setVisibility(View.GONE);
            }
            // Mirrors the departure case: a walk before the last position, which is the first
            // item, hides its arrival side. A one-leg walk journey is both first and last, so it
            // shows both departure and arrival.
            if (holder.leg.getType() == Leg.LegType.WALK && position < items.size() - 1) {
                ((LegDetailViewHolder) holder).arrTimeText.setVisibility(View.GONE);
                ((LegDetailViewHolder) holder).rtArrTimeText.setVisibility(View.GONE);
                ((LegDetailViewHolder) holder).arrStopText.setVisibility(View.GONE);
                ((LegDetailViewHolder) holder).arrPlatformText.setVisibility(View.GONE);
            } else {
                ((LegDetailViewHolder) holder).arrTimeText.setText(format.format(holder.leg.getArrival()));
                ((LegDetailViewHolder) holder).arrTimeText.setVisibility(View.VISIBLE);
                ((LegDetailViewHolder) holder).arrStopText.setVisibility(View.VISIBLE);
            }
            // The realtime arrival shows only when the leg reports a delay; otherwise it is hidden
            // so a recycled row doesn't keep it.
            if (holder.leg.isArrivalDelayed()) {
                ((LegDetailViewHolder) holder).rtArrTimeText.setText(format.format(holder.leg.getRealtimeArrival()));
                ((LegDetailViewHolder) holder).rtArrTimeText.setVisibility(View.VISIBLE);
            } else {
                ((LegDetailViewHolder) holder).rtArrTimeText.setVisibility(View.GONE);
            }

            // Joint icons drawn at the start and end of the row's timeline.
            int startIcon, endIcon;
            if (holder.leg.getType() == Leg.LegType.WALK) {
                if (position == 0) {
                    startIcon = R.drawable.walk_start;
                    endIcon = R.drawable.walk;
                } else {
                    startIcon = R.drawable.walk_to_walk;
                    endIcon = R.drawable.walk_to_walk;
                }

                // This check runs after the first-position check, so a one-item walk journey ends
                // with walk and walk_end, not walk_start.
                if (position == items.size() - 1) {
                    startIcon = R.drawable.walk;
                    endIcon = R.drawable.walk_end;
                }
            } else {
                // A ride leg opens with trip_start at position 0, otherwise walk_to_trip, and
                // closes with trip_end at the last position, otherwise trip_to_walk. In BUS, WALK,
                // BUS the first bus gets trip_start and trip_to_walk, and the last gets
                // walk_to_trip and trip_end.
                startIcon = (position == 0 ? R.drawable.trip_start : R.drawable.walk_to_trip);
                endIcon = (position == items.size() - 1 ? R.drawable.trip_end : R.drawable.trip_to_walk);
            }
            // The extra end joint is hidden on the last row, where the timeline stops.
            if (position == items.size() - 1) {
                ((LegDetailViewHolder) holder).endJointIcon2.setVisibility(View.GONE);
            } else {
                ((LegDetailViewHolder) holder).endJointIcon2.setVisibility(View.VISIBLE);
            }
            // Backgrounds are set on every bind, because a recycled holder may carry icons from
            // another position.
            setBackgroundCompat(holder.view.getContext(), ((LegDetailViewHolder) holder).startJointIcon, startIcon);
            setBackgroundCompat(holder.view.getContext(), ((LegDetailViewHolder) holder).endJointIcon, endIcon);

            // A new expandable adapter is built from this leg on every bind. fitListToContent must
            // follow setAdapter, because it measures rows through the list's current adapter.
            JourneyExpandableAdapter adapter = new JourneyExpandableAdapter(holder.view.getContext(), holder.leg, callback);
            ((LegDetailViewHolder) holder).stopList.setAdapter(adapter);
            ((LegDetailViewHolder) holder).fitListToContent();
        }
    }

    /**
     * Type 0 gives the full leg layout, 1 the transfer layout, and any other value the blank
     * layout used for placeholders.
     */
    @Override
    public DetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leg_detail, parent, false);
            return new LegDetailViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leg_umstieg_detail, parent, false);
            return new JourneyDetailAdapter.TransferDetailViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leg_empty_detail, parent, false);
            return new JourneyDetailAdapter.EmptyDetailViewHolder(view);
        }
    }

    /**
     * Base class for the three row holders; leg is reassigned on each bind, and the group click
     * listener acts on it.
     */
    public abstract class DetailViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public Leg leg;

        public DetailViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }

    /**
     * Blank row; bindDetail only sets its leg.
     */
    public class EmptyDetailViewHolder extends DetailViewHolder {

        public EmptyDetailViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Row for a walk between two rides, with a transfer-time row and a walk-distance row that
     * bindDetail shows or hides independently.
     */
    public class TransferDetailViewHolder extends DetailViewHolder {
        public TextView transferTimeText;
        public TextView walkText;

        public TableRow walkRow;
        public TableRow transferRow;

        public TransferDetailViewHolder(View view) {
            super(view);
            transferTimeText = view.findViewById(R.id.textUmsteigezeit);
            walkText = view.findViewById(R.id.textFussweg);
            walkRow = view.findViewById(R.id.rowFussweg);
            transferRow = view.findViewById(R.id.rowUmsteigezeit);
        }
    }

    /**
     * Full row for a ride, or for a walk at the start or end of the journey: times, stops,
     * platforms, timeline joints and the expandable stop list.
     */
    public class LegDetailViewHolder extends DetailViewHolder {
        public TextView depTimeText;
        public TextView arrTimeText;
        public TextView rtDepTimeText;
        public TextView rtArrTimeText;

        public TextView depStopText;
        public TextView arrStopText;
        public TextView depPlatformText;
        public TextView arrPlatformText;

        public ImageView iconType;
        public ImageView startJointIcon, endJointIcon, endJointIcon2;

        public ExpandableListView stopList;

        public LegDetailViewHolder(View view) {
            super(view);

            this.depTimeText = view.findViewById(R.id.depTime_text);
            this.arrTimeText = view.findViewById(R.id.arrTime_text);
            this.rtDepTimeText = view.findViewById(R.id.rtDepTime_text);
            this.rtArrTimeText = view.findViewById(R.id.rtArrTime_text);
            this.depStopText = view.findViewById(R.id.hstAb_text);
            this.arrStopText = view.findViewById(R.id.hstAn_text);
            this.depPlatformText = view.findViewById(R.id.textGleisAb);
            this.arrPlatformText = view.findViewById(R.id.textGleisAn);
            this.iconType = view.findViewById(R.id.iconType);
            this.startJointIcon = view.findViewById(R.id.jointStart);
            this.endJointIcon = view.findViewById(R.id.jointEnd);
            this.endJointIcon2 = view.findViewById(R.id.jointEnd2);

            this.stopList = view.findViewById(R.id.fullJourneyStopList);
            // The click listener is attached only when the layout contains the stop list.
            if (stopList != null) {
                stopList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Reads the holder's current leg at click time, so the listener follows
                        // the holder after it is rebound to another leg.
                        if (leg.getType() == Leg.LegType.WALK) {
                            // Walk legs open the walking route in Google Maps instead of expanding
                            String uri = "https://www.google.com/maps/dir/?api=1&origin=" +
                                    leg.getOrigin().getLatitude() + "," +
                                    leg.getOrigin().getLongitude() +
                                    "&destination=" + leg.getDestination().getLatitude() +
                                    "," + leg.getDestination().getLongitude() +
                                    "&travelmode=walking";
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                            // Nothing is launched when no activity resolves the directions URL.
                            if (intent.resolveActivity(v.getContext().getPackageManager()) != null) {
                                intent.setPackage("com.google.android.apps.maps");
                                v.getContext().startActivity(intent);
                            }
                            // Returning false lets the list run its default expand or collapse as
                            // well.
                            return false;
                        } else {
                            // Runs before the toggle, because returning false makes the list
                            // toggle the group after this listener; the height is therefore
                            // computed for the state after the toggle.
                            adjustListHeightForGroup(groupPosition);
                        }
                        return false;
                    }
                });
            }
        }

        // Sizes the list for the state it will have once the given group has toggled
        private void adjustListHeightForGroup(int groupPosition) {
            // Walks every group and adds its measured height, plus its children's heights for each
            // group that will be expanded after the toggle.
            ExpandableListAdapter adapter = stopList.getExpandableListAdapter();
            // Rows are measured at the list's current width with unlimited height, so each one
            // reports its natural height.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(stopList.getWidth(), View.MeasureSpec.EXACTLY);
            int totalHeight = 0;

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                View groupItem = adapter.getGroupView(i, false, null, stopList);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                groupItem.measure(widthMeasureSpec, heightMeasureSpec);
                totalHeight += groupItem.getMeasuredHeight();

                // A group's children count when it is expanded and not the clicked one, or
                // collapsed and the clicked one. With two 40 px groups, group 0 collapsed and
                // clicked with three 30 px children, and a 1 px divider: 80 + 3 × 29 + 1 = 168.
                if ((stopList.isGroupExpanded(i) && i != groupPosition) || (!stopList.isGroupExpanded(i) && i == groupPosition)) {
                    int itemCount = adapter.getChildrenCount(i);
                    for (int j = 0; j < itemCount; j++) {
                        View childItem = adapter.getChildView(i, j, (j == itemCount - 1), null, stopList);
                        childItem.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        totalHeight += childItem.getMeasuredHeight();
                        // Each child row adds one pixel less than its measured height.
                        totalHeight -= 1;
                    }
                }
            }

            int dividerHeight = stopList.getDividerHeight();
            // Adds one divider between each pair of adjacent groups; no dividers are added for
            // child rows.
            totalHeight += dividerHeight * (adapter.getGroupCount() - 1);

            ViewGroup.LayoutParams params = stopList.getLayoutParams();
            // Writing the height into the layout params and requesting layout resizes the list,
            // and with it the enclosing row.
            params.height = totalHeight;
            stopList.setLayoutParams(params);
            stopList.requestLayout();
        }

        /**
         * Same measurement as adjustListHeightForGroup, but it follows the current expansion
         * state; bindDetail calls it right after setting a new adapter.
         */
        public void fitListToContent() {
            ExpandableListAdapter adapter = stopList.getExpandableListAdapter();
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(stopList.getWidth(), View.MeasureSpec.EXACTLY);
            int totalHeight = 0;

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                View groupItem = adapter.getGroupView(i, false, null, stopList);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                groupItem.measure(widthMeasureSpec, heightMeasureSpec);
                totalHeight += groupItem.getMeasuredHeight();

                // Children count only for groups that are expanded right now.
                if (stopList.isGroupExpanded(i)) {
                    int itemCount = adapter.getChildrenCount(i);
                    for (int j = 0; j < itemCount; j++) {
                        View childItem = adapter.getChildView(i, j, (j == itemCount - 1), null, stopList);
                        childItem.measure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        totalHeight += childItem.getMeasuredHeight();
                        totalHeight -= 1;
                    }
                }
            }

            int dividerHeight = stopList.getDividerHeight();
            totalHeight += dividerHeight * (adapter.getGroupCount() - 1);

            ViewGroup.LayoutParams params = stopList.getLayoutParams();
            params.height = totalHeight;
            stopList.setLayoutParams(params);
            stopList.requestLayout();
        }
    }


}
