/*
 * Lists the mobile tickets held by TransitRepository. onCreate sets up the drawer, the centred
 * logo, the list with its adapter and spacing, and the add button, then starts a server sync.
 * Every reload goes through refreshTickets, which copies getTickets into the adapter. The adapter
 * is the shared state and is built in onCreate before the sync, so it exists by the time the sync
 * callback or onResume needs it.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;

import app.dialogs.TicketDialogFragment;
import app.journey.adapter.TicketAdapter;
import app.journey.decoration.ItemSpacingDecoration;
import app.transit.HandyTicket;
import app.transit.TransitRepository;

/**
 * The stored mobile tickets. Opening the screen syncs them with the server; the add button opens
 * TicketDialogFragment, whose dismissal refreshes the list; tapping a ticket shows its detail.
 */
public class MeineTicketsActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

	/**
	 * Holds the activity itself, so the anonymous listeners can reach it.
	 */
	private Context context;
	private DrawerLayout drawerLayout;
	private NavigationView navView;
	private TicketAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meine_tickets);

		context = this;

		drawerLayout = findViewById(R.id.drawer_layout);
		navView = findViewById(R.id.nav_view);

		navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				// The first argument names this screen's own drawer entry; the tapped item's id,
				// the context and the drawer go to the shared handler, whose result becomes the
				// listener's return value.
				return TransitRepository.handleDrawerSelection(R.id.side_nav_my_ticket, item.getItemId(), context, drawerLayout);
			}
		});

		// Highlights this screen's entry in the drawer.
		navView.setCheckedItem(R.id.side_nav_my_ticket);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// No up arrow is shown: the screen is reached through the drawer, and the logo view
			// replaces the title.
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setDisplayShowTitleEnabled(false);

			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.actionbar_logo, null);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(v, params);
		}

		// The adapter gets its own list: setTickets empties the list it holds before copying.
		adapter = new TicketAdapter(new ArrayList<HandyTicket>(), new TicketAdapter.TicketListener() {
			@Override
			public void onTicketClick(HandyTicket ticket) {
				Intent intent = new Intent(context, TicketDetailActivity.class);
				// putExtra only accepts the ticket as a Parcelable or Serializable, which is how
				// it travels to the detail screen.
				intent.putExtra("ticket", ticket);
				startActivity(intent);
			}
		});
		RecyclerView recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new ItemSpacingDecoration(this));

		findViewById(R.id.btnAddTicket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new TicketDialogFragment().show(getSupportFragmentManager(), "Ticket_Dialog");
			}
		});

		TransitRepository.getInstance(this).syncHandyTickets(new TransitRepository.TicketCallback() {
			@Override
			public void onSuccess(ArrayList<HandyTicket> result) {
				// The synced list passed in is not used; refreshTickets reads the repository's
				// current tickets instead.
				refreshTickets();
			}

			@Override
			public void onError(String error) {
				// The error text is shown as it comes, and the list keeps whatever it held before.
				Toast.makeText(context, error, Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A ticket deleted on the detail screen is gone when the user comes back.
		refreshTickets();
	}

	private void refreshTickets() {
		// Reads from the repository every time, so the list ends up the same whichever caller
		// triggered it.
		adapter.setTickets(TransitRepository.getInstance(this).getTickets());
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		refreshTickets();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// open_menu toggles the drawer on the end side: an open drawer closes, a closed one opens.
		if (item.getItemId() == R.id.open_menu) {
			if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
				drawerLayout.closeDrawer(GravityCompat.END);
			} else {
				drawerLayout.openDrawer(GravityCompat.END);
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
