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
import app.transit.TransitRepository;

/**
 * Shows the stops of one leg or journey taken from the "leg" or "journey" intent extra. The leg
 * wins when both are present.
 */
public class JourneyDetailActivity extends AppCompatActivity {

    private Journey journey;

    private Leg leg;

    /**
     * Created in the constructor so it exists before onCreate and before any load result arrives.
     */
    private final JourneyStopAdapter stopAdapter;
    private ProgressBar progressBar;
    private RecyclerView stopListView;

    public JourneyDetailActivity() {
        super();
        this.stopAdapter = new JourneyStopAdapter(null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * The leg's reference is preferred, with the journey's ref id as fallback. If neither yields a
     * reference, nothing loads and the progress bar stays shown.
     */
    private void loadStops() {
        this.progressBar.setVisibility(0);
        if(this.leg != null && this.leg.getReference() != null) {
            TransitRepository.getInstance(this).loadJourneyDetails(this.leg.getReference(), new TransitRepository.StopsCallback() {
                @Override
                public void onResult(ArrayList stops) {
                    // Results are appended through addStops. The progress bar is hidden only here.
                    JourneyDetailActivity.this.stopAdapter.addStops(stops);
                    JourneyDetailActivity.this.progressBar.setVisibility(8);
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
                public void onResult(ArrayList stops) {
                    JourneyDetailActivity.this.stopAdapter.addStops(stops);
                    JourneyDetailActivity.this.progressBar.setVisibility(8);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_journey_detail);
        // Either extra may be absent, so both fields can be null.
        this.leg = this.getIntent().getParcelableExtra("leg");
        this.journey = this.getIntent().getParcelableExtra("journey");
        ActionBar actionBar = this.getSupportActionBar();
        // 8 is View.GONE. It changes to 0 (VISIBLE) only when the rufbus flag is set.
        int rufbusVisibility = 8;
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
        // Header comes from the leg. The journey is used only when there is no leg.
        if(this.leg != null) {
            ((ImageView)this.findViewById(R.id.legIcon)).setImageResource(this.leg.getIcon());
            ((TextView)this.findViewById(R.id.legName)).setText(this.leg.getProduct().getName());
            ((TextView)this.findViewById(R.id.txtDate)).setText(new SimpleDateFormat("EE dd.MM.yyyy", Locale.GERMANY).format(this.leg.getDeparture()));
            // Each badge is shown (0) or removed from layout (8) by its own flag.
            this.findViewById(R.id.iconWarning).setVisibility(this.leg.getWarning() ? 0 : 8);
            this.findViewById(R.id.iconInfo).setVisibility(this.leg.getHasNotes() ? 0 : 8);
            this.findViewById(R.id.iconHandicap).setVisibility(this.leg.getAccessible() ? 0 : 8);
            this.findViewById(R.id.iconBike).setVisibility(this.leg.getBikeBus() ? 0 : 8);
            View rufbusIcon = this.findViewById(R.id.iconRufbus);
            if(this.leg.getRufbus()) {
                rufbusVisibility = 0;
            }

            rufbusIcon.setVisibility(rufbusVisibility);
        }
        else if(this.journey != null) {
            ((ImageView)this.findViewById(R.id.legIcon)).setImageResource(this.journey.getProduct().getIconRes());
            ((TextView)this.findViewById(R.id.legName)).setText(this.journey.getProduct().getName());
            ((TextView)this.findViewById(R.id.txtDate)).setText(new SimpleDateFormat("EE dd.MM.yyyy", Locale.GERMANY).format(this.journey.getDate()));
            this.findViewById(R.id.iconWarning).setVisibility(this.journey.hasWarning() ? 0 : 8);
            this.findViewById(R.id.iconInfo).setVisibility(this.journey.hasNotesFlag() ? 0 : 8);
            this.findViewById(R.id.iconHandicap).setVisibility(this.journey.isCancelled() ? 0 : 8);
            this.findViewById(R.id.iconBike).setVisibility(this.journey.isBikeAllowed() ? 0 : 8);
            View rufbusIcon = this.findViewById(R.id.iconRufbus);
            if(this.journey.isOnCallBus()) {
                rufbusVisibility = 0;
            }

            rufbusIcon.setVisibility(rufbusVisibility);
        }

        // Called before the list is wired up. The results still land in stopAdapter, which the
        // list is given just below.
        this.loadStops();
        this.stopListView = this.findViewById(R.id.fullJourneyStopList);
        this.stopListView.setLayoutManager(new LinearLayoutManager(this));
        this.stopListView.setAdapter(this.stopAdapter);
    }
}
