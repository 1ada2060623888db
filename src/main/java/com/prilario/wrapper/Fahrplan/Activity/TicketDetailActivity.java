/*
 * Displays a HandyTicket passed as the "ticket" extra, with its QR code at a fixed physical size,
 * its product, validity, passenger, zone and price-level fields, and a counter of seconds since
 * the screen opened. Window brightness is forced to full and a logo flip animation repeats
 * endlessly. A background thread ticks once a second and posts each increment to the UI thread,
 * and onDestroy interrupts it, which ends its loop. The remove button asks for confirmation, then
 * deletes the ticket through TransitRepository and closes the screen.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.prilario.wrapper.KomBus.R;
import com.google.android.material.navigation.NavigationView;

import app.dialogs.ConfirmDialog;
import app.transit.HandyTicket;
import app.transit.TransitRepository;

public class TicketDetailActivity extends AppCompatActivity {
	/**
	 * Seconds since the timer started; it is changed only on the UI thread through
	 * incrementSecondsCounter, so the timer thread never writes it directly.
	 */
	private long secondsElapsed = 0;
	private TextView secondsCounter;
	private ImageView qrCodeView;
	private ImageView vmtLogo;
	private TextView textTicketName;
	private TextView textSubscriptionNumber;
	private TextView textValidFrom;
	private TextView textValidUntil;
	private TextView textPassenger;
	private TextView textPassengerBirthDate;
	private TextView textZone;
	private TextView textPriceLevel;
	private Button removeButton;

	private Context context;

	private HandyTicket ticket;

	private DrawerLayout drawerLayout;
	private NavigationView navView;
	/**
	 * Started at the end of onCreate and interrupted in onDestroy.
	 */
	private Thread updateTimer;

	/**
	 * Runs once per timer tick on the UI thread and shows the bare count, so after 42 ticks the
	 * label reads "42"; the null check skips the text update if the view was not found.
	 */
	private void incrementSecondsCounter() {
		secondsElapsed++;

		if(secondsCounter != null)
			secondsCounter.setText("" + secondsElapsed);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void onDestroy() {
		// Interrupting makes the sleeping timer thread throw InterruptedException, or fail its
		// loop check if it is awake, so it stops posting updates to this activity.
		updateTimer.interrupt();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_detail);

		context = this;

		// The setup below reads fields of this ticket without null checks, so the extra must be
		// present.
		ticket = getIntent().getParcelableExtra("ticket");
		Log.i("TICKET", "Ticket: " + ticket);

		drawerLayout = findViewById(R.id.drawer_layout);
		navView = findViewById(R.id.nav_view);

		navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				// The my-ticket entry is passed here and also checked in the drawer below.
				return TransitRepository.handleDrawerSelection(R.id.side_nav_my_ticket, item.getItemId(), context, drawerLayout);
			}
		});

		navView.setCheckedItem(R.id.side_nav_my_ticket);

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

		WindowManager.LayoutParams layout = getWindow().getAttributes();
		// Full brightness applies only to this window while it is shown.
		layout.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(layout);

		qrCodeView = findViewById(R.id.qrcode);
		vmtLogo = findViewById(R.id.vmtLogo);

		// The loaded animator is cast to ObjectAnimator so it can be retargeted to the logo; it
		// restarts every 3000 ms without end.
		final ObjectAnimator logoAni = (ObjectAnimator) AnimatorInflater.loadAnimator(this, R.animator.flipping);
		logoAni.setTarget(vmtLogo);
		logoAni.setDuration(3000);
		logoAni.setRepeatMode(ValueAnimator.RESTART);
		logoAni.setRepeatCount(ValueAnimator.INFINITE);
		logoAni.start();

		secondsCounter = findViewById(R.id.secondsCounter);
		textTicketName = findViewById(R.id.textTicketname);
		textSubscriptionNumber = findViewById(R.id.textAboNr);
		textValidFrom = findViewById(R.id.textGueltigVon);
		textValidUntil = findViewById(R.id.textGueltigBis);
		textPassenger = findViewById(R.id.textGueltigFahrgast);
		textPassengerBirthDate = findViewById(R.id.textFahrgastGeburtsdatum);
		textZone = findViewById(R.id.textZielgebiet);
		textPriceLevel = findViewById(R.id.textPreisstufe);

		removeButton = findViewById(R.id.ticketRemoveBtn);
		removeButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// ask user how to proceed
				ConfirmDialog confirmDialog = new ConfirmDialog(context);
				// Only a true answer deletes the ticket; a false answer leaves both the ticket and
				// the screen as they are.
				confirmDialog.setMessage("Möchten Sie das Ticket wirklich löschen?")
						.setConfirmListener(new ConfirmDialog.ConfirmListener() {
							@Override
							public void onConfirm(boolean answer) {
								if (answer) {
									// The ticket is removed through the repository singleton
									// before finish closes this screen.
									TransitRepository.getInstance(context).removeTicket(ticket);
									finish();
								}
							}
						})
						.show();
			}
		});

		// QR code edge length: 50 mm
		float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_MM, 50, getResources().getDisplayMetrics());

		// draw QR code
		Bitmap bm = ticket.createBarcodeBitmap(Math.round(size), Math.round(size), Color.BLACK, Color.WHITE);
		// The 50 mm are converted to pixels with the display metrics and then rounded; for
		// example, at a horizontal density of 400 dpi, 50 / 25.4 × 400 ≈ 787.4, giving a 787 × 787
		// bitmap in black on white.
		qrCodeView.setImageBitmap(bm);

		textTicketName.setText(ticket.getProductTitle());
		textSubscriptionNumber.setText(ticket.getAboNr());
		textValidFrom.setText(ticket.getValidFromText());
		textValidUntil.setText(ticket.getValidUntilText());

		// Name and birthday count as missing when null or empty. A missing value shows "unbekannt"
		// in italic, and a present value resets the style to normal.
		if(ticket.getFullName() != null && !ticket.getFullName().isEmpty()) {
			textPassenger.setText(ticket.getFullName());
			textPassenger.setTypeface(null, Typeface.NORMAL);
		} else {
			textPassenger.setText("unbekannt");
			textPassenger.setTypeface(null, Typeface.ITALIC);
		}

		if(ticket.getBirthday() != null && !ticket.getBirthday().isEmpty()) {
			textPassengerBirthDate.setText(ticket.getBirthday());
			textPassengerBirthDate.setTypeface(null, Typeface.NORMAL);
		} else {
			textPassengerBirthDate.setText("unbekannt");
			textPassengerBirthDate.setTypeface(null, Typeface.ITALIC);
		}


		// Route and price level are checked only for null, so an empty string is shown as empty
		// text in normal style.
		if(ticket.getRouteDescription() != null) {
			textZone.setText(ticket.getRouteDescription());
			textZone.setTypeface(null, Typeface.NORMAL);
		} else {
			textZone.setText("unbekannt");
			textZone.setTypeface(null, Typeface.ITALIC);
		}

		// Combines the description and the print name, so description "A" with print name "B"
		// gives "A (B)"; without a print name, only the description is shown.
		if(ticket.getPriceLevelDescription() != null) {
			StringBuilder description = new StringBuilder();
			description.append(ticket.getPriceLevelDescription());

			if(ticket.getPriceLevelPrintName() != null) {
				description.append(" (");
				description.append(ticket.getPriceLevelPrintName());
				description.append(")");
			}

			textPriceLevel.setText(description.toString());
			textPriceLevel.setTypeface(null, Typeface.NORMAL);
		} else {
			textPriceLevel.setText("unbekannt");
			textPriceLevel.setTypeface(null, Typeface.ITALIC);
		}

		// update seconds label
		updateTimer = new Thread() {
			@Override
			public void run() {
				try {
					// The interrupt flag is checked before each sleep, and an interrupt during the
					// sleep throws into the empty catch, so either way run returns.
					while(!isInterrupted()) {
						Thread.sleep(1000);
						// View changes must happen on the UI thread, so each tick posts the
						// increment there instead of touching the label from this thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								incrementSecondsCounter();
							}
						});
					}
				} catch(InterruptedException e) {}
			}
		};
		// Starting the thread here, after all views are found, means the first tick already finds
		// secondsCounter set.
		updateTimer.start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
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
}
