/*
 * Shows one trip's header and its list of stops, started with a "leg" or a "journey" parcelable
 * extra. onCreate reads both extras and fills the header from the leg when present, otherwise from
 * the journey. It then calls loadStops and attaches the adapter to the list. loadStops prefers the
 * leg's reference and falls back to the journey's ref id; its callback hands the stops to the
 * adapter and hides the progress bar.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.journey.adapter.JourneyStopAdapter;
import app.transit.Journey;
import app.transit.Leg;
import app.transit.Stop;
import app.transit.TransitRepository;

public class JourneyDetailActivity extends AppCompatActivity {

    private Journey journey;

    private Leg leg;

    /**
     * Built in the constructor, so it exists before loadStops can deliver results and before the
     * list view is found.
     */
    private final JourneyStopAdapter stopAdapter;
    private ProgressBar progressBar;
    private RecyclerView stopListView;

    public JourneyDetailActivity() {
        super();
        this.stopAdapter = new JourneyStopAdapter(null);
    }

    /**
     * The up arrow finishes this activity and returns to whatever screen started it.
     */
    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void loadStops() {
        // Shown before any request; only a load callback hides it again.
        this.progressBar.setVisibility(View.VISIBLE);
        // A leg wins only when it carries a reference; a leg without one falls through to the
        // journey's ref id.
        if(this.leg != null && this.leg.getReference() != null) {
            TransitRepository.getInstance(this).loadJourneyDetails(this.leg.getReference(), new TransitRepository.StopsCallback() {
                @Override
                public void onResult(ArrayList<Stop> stops) {
                    JourneyDetailActivity.this.stopAdapter.addStops(stops);
                    JourneyDetailActivity.this.progressBar.setVisibility(View.GONE);
                }
            });
            return;
        }

        if(this.journey != null) {
            if(this.journey.getRefId() == null) {
                return;
            }

            TransitRepository.getInstance(this).loadJourneyDetails(this.journey.getRefId(), new TransitRepository.StopsCallback() {
                @Override
                public void onResult(ArrayList<Stop> stops) {
                    JourneyDetailActivity.this.stopAdapter.addStops(stops);
                    JourneyDetailActivity.this.progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_journey_detail);
        // getParcelableExtra returns null for an absent extra, so either field may be null and the
        // code below checks each one.
        this.leg = this.getIntent().getParcelableExtra("leg");
        this.journey = this.getIntent().getParcelableExtra("journey");
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back);
            View logoView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_logo, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(logoView, layoutParams);
        }

        this.progressBar = this.findViewById(R.id.progressBar);
        // When both extras are present, the leg fills the header and the journey is used only by
        // loadStops.
        if(this.leg != null) {
            ((ImageView)this.findViewById(R.id.legIcon)).setImageResource(this.leg.getIcon());
            ((TextView)this.findViewById(R.id.legName)).setText(this.leg.getProduct().getName());
            ((TextView)this.findViewById(R.id.txtDate)).setText(new SimpleDateFormat("EE dd.MM.yyyy", Locale.GERMANY).format(this.leg.getDeparture()));
            // Each badge is shown or removed from layout by its own flag.
            this.findViewById(R.id.iconWarning).setVisibility(this.leg.getWarning() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconInfo).setVisibility(this.leg.getHasNotes() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconHandicap).setVisibility(this.leg.getAccessible() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconBike).setVisibility(this.leg.getBikeBus() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconRufbus).setVisibility(this.leg.getRufbus() ? View.VISIBLE : View.GONE);
        }
        else if(this.journey != null) {
            ((ImageView)this.findViewById(R.id.legIcon)).setImageResource(this.journey.getProduct().getIconRes());
            ((TextView)this.findViewById(R.id.legName)).setText(this.journey.getProduct().getName());
            ((TextView)this.findViewById(R.id.txtDate)).setText(new SimpleDateFormat("EE dd.MM.yyyy", Locale.GERMANY).format(this.journey.getDate()));
            // The journey's flags drive the same five badges, each shown or taken out of layout.
            this.findViewById(R.id.iconWarning).setVisibility(this.journey.hasWarning() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconInfo).setVisibility(this.journey.hasNotesFlag() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconHandicap).setVisibility(this.journey.isCancelled() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconBike).setVisibility(this.journey.isBikeAllowed() ? View.VISIBLE : View.GONE);
            this.findViewById(R.id.iconRufbus).setVisibility(this.journey.isOnCallBus() ? View.VISIBLE : View.GONE);
        }

        // The adapter already exists, so loadStops can feed it before the list view is attached to
        // it.
        this.loadStops();
        this.stopListView = this.findViewById(R.id.fullJourneyStopList);
        this.stopListView.setLayoutManager(new LinearLayoutManager(this));
        this.stopListView.setAdapter(this.stopAdapter);
    }
}
