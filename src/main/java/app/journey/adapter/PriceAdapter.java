/*
 * Shows a list of TicketPrice items as plain rows of name and formatted price; rows are built
 * non-clickable and the adapter offers no way to replace the list after construction.
 */
package app.journey.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import app.transit.TicketPrice;

import java.util.ArrayList;

public class PriceAdapter extends RecyclerView.Adapter<PriceAdapter.PriceViewHolder> {

	/**
	 * Raw list whose items are cast to TicketPrice when bound, so it must hold only TicketPrice
	 * objects.
	 */
	private final ArrayList prices;

	public PriceAdapter(ArrayList prices) {
		// A null list becomes an empty one, so getItemCount returns 0 instead of failing.
		this.prices = prices != null ? prices : new ArrayList<TicketPrice>();
	}

	@Override
	public int getItemCount() {
		return this.prices.size();
	}

	@Override
	public void onBindViewHolder(PriceViewHolder holder, int position) {
		bindPriceItem(holder, position);
	}

	public void bindPriceItem(PriceViewHolder holder, int position) {
		TicketPrice price = (TicketPrice) this.prices.get(position);
		holder.nameView.setText(price.getName());
		holder.valueView.setText(price.getFormattedPrice());
	}

	@Override
	public PriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_price, parent, false);
		view.setClickable(false);
		return new PriceViewHolder(view);
	}

	public class PriceViewHolder extends RecyclerView.ViewHolder {

		public final TextView nameView;
		public final TextView valueView;

		public PriceViewHolder(View view) {
			super(view);
			nameView = view.findViewById(R.id.priceName);
			valueView = view.findViewById(R.id.priceValue);
		}
	}

}
