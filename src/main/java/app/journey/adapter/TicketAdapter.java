/*
 * Shows HandyTicket entries as rows with product title, AboNr value, validity texts and passenger
 * name; a tap hands the bound ticket to the TicketListener. setTickets refills the held list in
 * place and then refreshes all rows.
 */
package app.journey.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import app.transit.HandyTicket;

import java.util.ArrayList;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketViewHolder> {

	private final ArrayList tickets;
	private final TicketAdapter.TicketListener listener;

	public interface TicketListener {

		public void onTicketClick(HandyTicket ticket);

	}

	public TicketAdapter(ArrayList tickets, TicketListener listener) {
		// A non-null list is kept by reference, so setTickets also changes the caller's list.
		this.tickets = (tickets != null) ? tickets : new ArrayList<HandyTicket>();
		this.listener = listener;
	}

	/**
	 * items must not be null, because addAll would throw before the refresh.
	 */
	public void setTickets(ArrayList items) {
		this.tickets.clear();
		this.tickets.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return this.tickets.size();
	}

	@Override
	public void onBindViewHolder(TicketViewHolder holder, int position) {
		bindTicket(holder, position);
	}

	public void bindTicket(TicketViewHolder holder, int position) {
		HandyTicket ticket = (HandyTicket) this.tickets.get(position);
		holder.nameView.setText(ticket.getProductTitle());
		holder.abonumberView.setText(ticket.getAboNr());

		holder.validFromView.setText(ticket.getValidFromText());
		holder.validToView.setText(ticket.getValidUntilText());

		// A missing or empty name shows "unbekannt" in italics. The typeface is set in both
		// branches because a recycled holder may still carry italics from another ticket.
		if ((ticket.getFullName() == null) || ticket.getFullName().isEmpty()) {
			holder.validPassengerView.setText("unbekannt");
			holder.validPassengerView.setTypeface(null, Typeface.ITALIC);
		} else {
			holder.validPassengerView.setText(ticket.getFullName());
			holder.validPassengerView.setTypeface(null, Typeface.NORMAL);
		}

		// Stored last; onClick reads it, so a tap reports the ticket bound most recently.
		holder.ticket = ticket;
	}

	@Override
	public TicketAdapter.TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View view = inflater.inflate(R.layout.item_ticket, parent, false);
		// The holder's setOnClickListener runs after this and makes the row clickable again, so
		// taps still reach onClick.
		view.setClickable(false);
		return new TicketAdapter.TicketViewHolder(view);
	}

	public class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public final TextView nameView;
		public final TextView abonumberView;
		public final ImageView iconView;
		public final TextView validFromView;
		public final TextView validToView;
		public final TextView validPassengerView;

		public HandyTicket ticket;

		public TicketViewHolder(View view) {
			super(view);
			abonumberView = view.findViewById(R.id.textAboNr);
			nameView = view.findViewById(R.id.textTicketname);
			iconView = view.findViewById(R.id.ticketIcon);
			validFromView = view.findViewById(R.id.textGueltigVon);
			validToView = view.findViewById(R.id.textGueltigBis);
			validPassengerView = view.findViewById(R.id.textGueltigFahrgast);

			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			listener.onTicketClick(ticket);
		}
	}

}
