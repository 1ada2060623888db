/*
 * Shows the connections found between two stops taken from the launching intent and lets the user
 * page to earlier or later results. onCreate reads the stops, date and arrival flag from the
 * intent extras, wires the list, buttons and drawer, and runs the first search through the shared
 * TransitRepository. Each search callback replaces the adapter's list and stores the two paging
 * tokens it returns, and the sooner and later buttons send those stored tokens back. Tapping a
 * result stores it as the repository's current connection before starting ResultDetailActivity,
 * which reads it back from there.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ProgressBar;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.journey.adapter.ResultAdapter;
import app.journey.decoration.ItemSpacingDecoration;
import app.dialogs.FilterDialog;
import app.transit.Connection;
import app.transit.Stop;
import app.transit.TransitRepository;

public class ResultActivity extends AppCompatActivity implements DialogInterface.OnDismissListener {

    /**
     * Paging tokens from the most recent search callback; both stay null until the first result
     * arrives, so a paging click before then sends null, the same token the initial search passes.
     */
    private String soonerToken;
	private String laterToken;
	private TextView dateText;
	private Stop fromStation;
	private Stop toStation;
	private ResultAdapter adapter;
	private RecyclerView recyclerView;
	private ProgressBar progressBar;
	/**
	 * Search time; if the launching intent carries no date extra, it falls back to the moment
	 * onCreate runs.
	 */
	private Date date;
	/**
	 * Passed unchanged to every search; false when the extra is absent.
	 */
	private boolean isArrivalTime;
	private DrawerLayout drawerLayout;
	private NavigationView navView;
	/**
	 * Kept so the anonymous listeners can hand the activity to the repository and to new intents.
	 */
	private Context context;

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_result);

		this.context = this;

		drawerLayout = findViewById(R.id.drawer_layout);
		navView = findViewById(R.id.nav_view);

		navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
			@Override
			public boolean onNavigationItemSelected(@NonNull MenuItem item) {
				// The search entry is passed here and also checked in the drawer below.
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
			// The logo view is centred in the action bar, and the default title is hidden above,
			// so only the logo shows.
			ActionBar.LayoutParams params = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			actionBar.setDisplayShowCustomEnabled(true);
			actionBar.setCustomView(v, params);
		}

		dateText = findViewById(R.id.textDate);
		progressBar = findViewById(R.id.progressBar);

		// Either stop is null when its extra is missing, and loadResults then returns without
		// searching.
		fromStation = getIntent().getParcelableExtra(getString(R.string.extraFromId));
		toStation = getIntent().getParcelableExtra(getString(R.string.extraToId));
		date = new Date(getIntent().getLongExtra(getString(R.string.extraDate), new Date().getTime()));
		isArrivalTime = getIntent().getBooleanExtra(getString(R.string.extraIsArrivalTime), false);

		// eigenen Adapter erstellen und Click-Listener für Item registrieren
		adapter = new ResultAdapter(date,null, new ResultAdapter.ResultListener() {
			@Override
			public void onResultClick(Connection connection) {
				// The connection is handed over through the repository singleton, not the intent;
				// ResultDetailActivity reads it with getCurrentConnection.
				TransitRepository.getInstance(context).setCurrentConnection(connection);
				Intent intent = new Intent(context,ResultDetailActivity.class);
				startActivity(intent);
			}
		});

		recyclerView = findViewById(R.id.list);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new ItemSpacingDecoration(this));

		// The first search starts before the paging buttons are wired; its callback is what fills
		// the tokens they read.
		loadResults();

		// Klick auf "Frühere Verbindungen"
		View soonerButton = findViewById(R.id.btnSooner);
		soonerButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first and then showing the progress bar leaves only the spinner visible
				// until the callback swaps in the new page.
				adapter.clearResults();
				progressBar.setVisibility(View.VISIBLE);
				// Keeps the original stops, date and direction flag and differs from loadResults
				// only in the token, here the earlier-results token.
				TransitRepository.getInstance(context).searchConnections(fromStation, toStation, date, soonerToken, isArrivalTime, new TransitRepository.ConnectionsCallback() {
					@Override
					public void onResult(@NonNull ArrayList<Connection> connections, String soonerToken, String laterToken) {
						Log.i("Data", "Results: " + connections.size());
						// Both tokens are overwritten with the ones returned for the new page, so
						// repeated clicks keep paging further in the same direction.
						ResultActivity.this.soonerToken = soonerToken;
						ResultActivity.this.laterToken = laterToken;
						adapter.setResults(connections);
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		});

		// Klick auf "Spätere Verbindungen"
		View laterButton = findViewById(R.id.btnLater);
		laterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter.clearResults();
				progressBar.setVisibility(View.VISIBLE);
				// Same as the sooner button, but with the later-results token.
				TransitRepository.getInstance(context).searchConnections(fromStation, toStation, date, laterToken, isArrivalTime, new TransitRepository.ConnectionsCallback() {
					@Override
					public void onResult(@NonNull ArrayList<Connection> connections, String soonerToken, String laterToken) {
						Log.i("Data", "Results: " + connections.size());
						ResultActivity.this.soonerToken = soonerToken;
						ResultActivity.this.laterToken = laterToken;
						adapter.setResults(connections);
						progressBar.setVisibility(View.GONE);
					}
				});
			}
		});

		// Klick auf "Filter"
		View filterButton = findViewById(R.id.result_filterBtn);
		filterButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new dialog is created on every click; the activity itself implements
				// OnDismissListener and reloads in onDismiss.
				FilterDialog filterDialog = new FilterDialog();
				filterDialog.show(getSupportFragmentManager(),"Filter_Dialog");
			}
		});

		View refreshButton = findViewById(R.id.result_searchBtn);
		refreshButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Repeats the initial search with a null token, dropping any paging done with the
				// sooner and later buttons.
				loadResults();
			}
		});

		// Update date label
		updateDateLabel();
	}

	/**
	 * Fills the from and to labels and runs the initial search. If either stop or the date is
	 * null, it returns without touching the labels, the list or the progress bar.
	 */
	private void loadResults() {
		if(fromStation == null || toStation == null || date == null) {
			return;
		}

		TextView vonText = findViewById(R.id.textVon);
		vonText.setText(fromStation.getLabel());

		TextView nachText = findViewById(R.id.textNach);
		nachText.setText(toStation.getLabel());

		// show progress bar
		progressBar.setVisibility(View.VISIBLE);

        // Unlike the paging buttons, this passes a null token and does not clear the adapter
        // first, so the old list stays visible under the spinner until the callback replaces it.
        TransitRepository.getInstance(this).searchConnections(fromStation, toStation, date, null, isArrivalTime, new TransitRepository.ConnectionsCallback() {
            @Override
            public void onResult(@NonNull ArrayList<Connection> connections, String soonerToken, String laterToken) {
                ResultActivity.this.soonerToken = soonerToken;
                ResultActivity.this.laterToken = laterToken;
                adapter.setResults(connections);
				progressBar.setVisibility(View.GONE);
            }
        });
	}

	/**
	 * Builds the header from the search date: the full German weekday name, then
	 * day.month.four-digit year, prefixed with "Heute, " when the date falls on the current day.
	 * It runs only from onCreate, so the label always reflects the intent date.
	 */
	private void updateDateLabel() {
		SimpleDateFormat formatterWithYear = new SimpleDateFormat("EEEE dd.MM.yyyy", Locale.GERMAN);
		String dateString = "";

		if(DateUtils.isToday(date.getTime()))
			dateString = "Heute, ";

		dateString += formatterWithYear.format(date);

		dateText.setText(dateString);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Toggles the end-side drawer, closing it if open and opening it otherwise; all other
		// items fall through to the default handling.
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

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		loadResults();
	}	// end onDismiss

}
