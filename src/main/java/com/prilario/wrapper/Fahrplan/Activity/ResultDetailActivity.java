/*
 * Shows one connection in detail: its times, date, duration, transfers, price and the list of its
 * legs. The connection is not passed in the intent but read once from TransitRepository's current
 * connection, which ResultActivity sets before starting this screen, so every field access below
 * expects it to be present. Buttons open a price dialog, launch or fetch an external check-in app
 * by its package name, and open the connection's ticket URL. Tapping a leg opens
 * JourneyDetailActivity or LegMapActivity, with that leg as the "leg" extra.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;
import com.google.android.material.navigation.NavigationView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.journey.adapter.JourneyDetailAdapter;
import app.dialogs.PriceDialog;
import app.transit.Connection;
import app.transit.Leg;
import app.transit.TransitRepository;

public class ResultDetailActivity extends AppCompatActivity {

	private NavigationView navView;
	private DrawerLayout drawerLayout;
	private RecyclerView recyclerView;

	private Connection connection;

	private Button ticketButton;
	private Context context;
	private PriceDialog priceDialog;

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result_detail);

		this.context = this;
		// Read once; later changes to the repository's current connection do not update this
		// screen.
		connection = TransitRepository.getInstance(this).getCurrentConnection();

		drawerLayout = findViewById(R.id.drawer_layout);
		navView = findViewById(R.id.nav_view);

		navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				return TransitRepository.handleDrawerSelection(R.id.side_nav_search, item.getItemId(), context, drawerLayout);
			}
		});

		navView.setCheckedItem(R.id.side_nav_search);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(false);

			actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);

			LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = inflator.inflate(R.layout.actionbar_logo, null);
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(v, params);
		}

		TextView vonTextView = findViewById(R.id.textVon);
		vonTextView.setText(connection.origin.getLabel());

		TextView nachTextView = findViewById(R.id.textNach);
		nachTextView.setText(connection.destination.getLabel());

		// 24-hour hour:minute format, used for both the departure and the arrival label.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", Locale.GERMANY);

		TextView abText = findViewById(R.id.textTimeAb);
		abText.setText(formatter.format(connection.departure));

		TextView anText = findViewById(R.id.textTimeAn);
		anText.setText(formatter.format(connection.arrival));

		// Datum text
		formatter = new SimpleDateFormat("EE dd.MM.yyyy", Locale.GERMANY);

		// The formatter has been replaced with abbreviated weekday plus day.month.year and is
		// applied to the departure time.
		TextView dateText = findViewById(R.id.textDate);
		dateText.setText(formatter.format(connection.departure));

		// Dauer Wert
		TextView durationText = findViewById(R.id.textDauer);
		// Splits the minutes into hours and zero-padded minutes: 135 gives 135 / 60 = 2 and 135 %
		// 60 = 15, shown as "2:15", and 65 gives "1:05"; hours are not padded.
		durationText.setText(String.format(Locale.GERMAN, "%01d:%02d", connection.getDurationMinutes() / 60, connection.getDurationMinutes() % 60));

		// Umstiege Wert
		TextView changesText = findViewById(R.id.textUmstiege);
		changesText.setText(String.format(Locale.GERMAN, "%d", connection.transfers));

		// Kosten Wert
		TextView priceText = findViewById(R.id.textKosten);
		// A price of exactly zero counts as no price, so the label is blanked and shrunk to 10sp.
		// Otherwise it shows two decimals with a German decimal comma, so 4.5 becomes "4,50€".
		if(connection.price == 0)
		{
			priceText.setText("");
			priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
		} else {
			priceText.setText(String.format(Locale.GERMAN, "%.2f€", connection.price));
		}

		// The dialog is built even when the price list is empty, but it can only be opened through
		// the button below, which gets a listener only when the list has entries.
		priceDialog = new PriceDialog(this,"Preisinformation",connection.getTicketPrices()).setButtonText("Abbrechen");

		// hide Prices button if no price information are available
		View priceButton = findViewById(R.id.btnKosten);
		// INVISIBLE rather than GONE keeps the button's space in the layout.
		priceButton.setVisibility(connection.getTicketPrices().size() > 0 ? View.VISIBLE : View.INVISIBLE);

		if (connection.getTicketPrices().size() > 0) {
			priceButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					priceDialog.show();
				}
			});
		}

		// Klick auf "Checkin"
		View checkinButton = findViewById(R.id.btnCheckin);
		checkinButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The app is launched only when it is installed and the package manager also
				// returns a launch intent for it. In every other case, control falls through to
				// the store page for the same package.
				if(isAppInstalled("com.fairtiq.android", getPackageManager())) {
					// launch app
					Intent openAppIntent = getPackageManager().getLaunchIntentForPackage("com.fairtiq.android");
					if(openAppIntent != null) {
						startActivity(openAppIntent);
						return;
					}
				}

				// Open page to download app
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.fairtiq.android&hl=de")));
			}
		});

		ticketButton = findViewById(R.id.ticketBtn);

		// A null or empty ticket URL removes the button from the layout with GONE, unlike the
		// price button, which keeps its space.
		if(connection.ticketUrl != null && !connection.ticketUrl.isEmpty()) {
			ticketButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The URL string is parsed as given and handed to whichever app handles
					// ACTION_VIEW for it.
					intent.setData(Uri.parse(connection.ticketUrl));
					startActivity(intent);
				}
			});
		} else {
			ticketButton.setVisibility(View.GONE);
		}

		recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Both callbacks pass the tapped leg as the "leg" extra; the from side opens the journey
		// detail and the to side opens the map for that leg.
		TransitRepository.StopSelectionListener stopSelectionListener = new TransitRepository.StopSelectionListener() {
			@Override
			public void onFromSelected(@NonNull Leg leg) {
				Intent intent = new Intent(context, JourneyDetailActivity.class);
				intent.putExtra("leg",leg);
				startActivity(intent);
			}

			@Override
			public void onToSelected(@NonNull Leg leg) {
				Intent intent = new Intent(context, LegMapActivity.class);
				intent.putExtra("leg",leg);
				startActivity(intent);
			}
		};
		// The adapter receives the connection's legs and reports taps through the listener above.
		recyclerView.setAdapter(new JourneyDetailAdapter(connection.legs, stopSelectionListener));
	}

	/**
	 * Returns true when getPackageInfo finds the package and false when it throws
	 * NameNotFoundException; flags 0 requests no extra package data.
	 */
	private boolean isAppInstalled(String packageName, PackageManager packageManager) {
		try {
			packageManager.getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggles the end-side drawer; all other items go to the default handling.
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}

}
