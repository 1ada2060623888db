/*
 * Shows a journey's legs as compact items, each with the leg's icon and a label: the walk distance
 * for walks, or the product's short or full name for rides. All rows share the click listener
 * given to the constructor, and setLegs replaces the list in place and redraws every row.
 */
package app.journey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import app.transit.Leg;

import java.util.ArrayList;
import java.util.Locale;

public class JourneyLegAdapter extends RecyclerView.Adapter {
    private final ArrayList<Leg> legs;
    private final View.OnClickListener clickListener;

    public JourneyLegAdapter(ArrayList<Leg> legs, View.OnClickListener onClickListener) {
        // The given list is kept, not copied, so setLegs also empties and refills the caller's
        // list.
        this.legs = legs != null ? legs : new ArrayList<>();
        this.clickListener = onClickListener;
    }

    public void setLegs(ArrayList<Leg> legs) {
        this.legs.clear();
        this.legs.addAll(legs);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return legs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindLeg((LegViewHolder) holder, position);
    }

    public void bindLeg(LegViewHolder holder, int position) {
        Leg leg = legs.get(position);
        String legName;
        // only a leg with a product has the ride background
        holder.rootView.setBackgroundResource(0);
        if (leg.getType() == Leg.LegType.WALK) {
            // A walk of 350 m is labelled 350 m.
            legName = String.format(Locale.GERMAN, "%d m", leg.getDistance());
        } else if (leg.getProduct() != null) {
            holder.rootView.setBackgroundResource(R.drawable.result_step_jny_background);
            // Prefer the short name, fall back to the full name when it is missing or empty
            legName = (leg.getProduct().getShortName() != null && leg.getProduct().getShortName().length() > 0) ? leg.getProduct().getShortName() : leg.getProduct().getName();
        } else {
            // A ride leg with no product gets a fixed label and no ride background.
            legName = "unavailable";
        }
        holder.iconView.setImageResource(leg.getIcon());
        holder.nameText.setText(legName);
    }

    @Override
    public LegViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_leg, parent, false);
        view.setClickable(false);
        return new LegViewHolder(view);
    }

    public class LegViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView nameText;
        public final ImageView iconView;

        public LegViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            nameText = itemView.findViewById(R.id.legName);
            iconView = itemView.findViewById(R.id.legIcon);
            // Every row gets the same listener, which receives only the clicked view, not a
            // position.
            itemView.setOnClickListener(clickListener);
        }
    }
}
