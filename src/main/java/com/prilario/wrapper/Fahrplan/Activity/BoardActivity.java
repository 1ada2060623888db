/*
 * Departure and arrival board screen: the user picks a stop, a date, a time and a tab, and each
 * change reloads the journey list through TransitRepository. One calendar field holds the chosen
 * moment. The date picker writes only year, month and day into it, the time picker only hour and
 * minute with seconds zeroed, and updateDateTimeViews prints it. refreshJourneys does nothing
 * until a stop is chosen and cancels pending requests before each load. Its callback replaces the
 * adapter contents and switches between the result header and the no-result text. Tapping a
 * journey opens JourneyDetailActivity with it as the "journey" extra.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import app.dialogs.DatePickerDialog;
import app.dialogs.StopPickerDialog;
import app.journey.adapter.JourneyAdapter;
import app.journey.decoration.ItemSpacingDecoration;
import app.transit.Journey;
import app.transit.Stop;
import app.transit.TransitRepository;

public class BoardActivity extends AppCompatActivity {

    private DrawerLayout drawerLayout;
    private NavigationView navigationView;

    private TextView dateText;
    private TextView weekdayText;
    private TextView timeText;
    private TextView originText;
    private TextView labelText;
    private TextView noResultText;

    private LinearLayout dateSelectLayout;
    private LinearLayout timeSelectLayout;
    private LinearLayout originSelectLayout;
    private LinearLayout resultHeadLayout;

    private ImageButton favoriteButton;
    private Button searchButton;
    private RecyclerView journeyList;
    private TabLayout typeTabs;
    private ProgressBar progressBar;

    /**
     * Null until the stop picker delivers a stop; while null, refreshJourneys and the favorite
     * button do nothing.
     */
    private Stop selectedStop;
    /**
     * Set to the current time in onCreate, then edited field by field by the two pickers;
     * refreshJourneys sends its getTime() as the board moment.
     */
    private Calendar calendar;

    private JourneyAdapter journeyAdapter;
    /**
     * Holds this activity once onCreate has run, so anonymous listeners can pass it to
     * TransitRepository.
     */
    private Context context;

    private DatePickerDialog datePicker;
    private TimePickerDialog timePickerDialog;
    private StopPickerDialog stopPicker;

    private void refreshJourneys() {
        if(selectedStop != null) {
            // The bar is hidden again only in the callback.
            progressBar.setVisibility(View.VISIBLE);
            // Earlier pending requests are cancelled before the new load, so quick changes of
            // stop, date or tab do not queue several board loads.
            TransitRepository.getInstance(BoardActivity.this.context).cancelPendingRequests();
            // The third argument is true only while tab position 0 is selected, the tab that
            // onTabSelected labels "Ab".
            TransitRepository.getInstance(context).loadBoard(selectedStop, calendar.getTime(), typeTabs.getSelectedTabPosition() == 0, new TransitRepository.JourneyCallback() {
                @Override
                public void onResult(ArrayList<Journey> journeys) {
                    // The list is cleared and then given the new journeys, so results replace the
                    // previous ones rather than being appended.
                    BoardActivity.this.journeyAdapter.clear();
                    BoardActivity.this.journeyAdapter.setJourneys(journeys);
                    BoardActivity.this.journeyAdapter.notifyDataSetChanged();
                    BoardActivity.this.progressBar.setVisibility(View.GONE);
                    // An empty result hides the header and shows the no-result text instead.
                    if(journeys.size() > 0) {
                        BoardActivity.this.noResultText.setVisibility(View.GONE);
                        BoardActivity.this.resultHeadLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                        BoardActivity.this.resultHeadLayout.setVisibility(View.GONE);
                        BoardActivity.this.noResultText.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Stores the stop and passes it to the adapter even when it is null; only a non-null stop
     * triggers a reload.
     */
    private void showStop(Stop stop) {
        this.selectedStop = stop;
        this.journeyAdapter.setStop(stop);
        // Starts from the empty star; only a stop marked favorite switches it to the filled star.
        int resId = R.drawable.ic_star_empty;
        if(stop != null) {
            this.originText.setText(this.selectedStop.getLabel());
            if(this.selectedStop.isFavorite()) {
                resId = R.drawable.ic_star;
            }

            this.favoriteButton.setImageResource(resId);
            this.refreshJourneys();
        }
        else {
            // A null stop blanks the label and star but leaves the current journey list on screen.
            this.originText.setText("");
            this.favoriteButton.setImageResource(resId);
        }
    }

    private void updateDateTimeViews() {
        TextView textView = this.dateText;
        // For 5 March at 14:07 the three views show "05.03.", the German weekday name and "14:07".
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.", Locale.GERMAN);
        textView.setText(format.format(this.calendar.getTime()));
        textView = this.weekdayText;
        format = new SimpleDateFormat("EEEE", Locale.GERMAN);
        textView.setText(format.format(this.calendar.getTime()));
        textView = this.timeText;
        format = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        textView.setText(format.format(this.calendar.getTime()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_board);
        this.context = this;
        this.drawerLayout = this.findViewById(R.id.drawer_layout);
        this.navigationView = this.findViewById(R.id.nav_view);
        this.navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Gives the repository this screen's own entry id together with the tapped id, and
                // returns its answer as whether the tap was handled.
                return TransitRepository.handleDrawerSelection(R.id.side_nav_stops, item.getItemId(), BoardActivity.this.context, BoardActivity.this.drawerLayout);
            }
        });
        this.navigationView.setCheckedItem(R.id.side_nav_stops);
        ActionBar actionBar = this.getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            // Inflated without a parent; the centred layout params are supplied separately to
            // setCustomView.
            View logoView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.actionbar_logo, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(logoView, layoutParams);
        }

        this.dateText = this.findViewById(R.id.textDate);
        this.weekdayText = this.findViewById(R.id.textWeekday);
        this.timeText = this.findViewById(R.id.textTime);
        this.originText = this.findViewById(R.id.textVon);
        this.labelText = this.findViewById(R.id.labelAnAb);
        this.dateSelectLayout = this.findViewById(R.id.dateSelect);
        this.timeSelectLayout = this.findViewById(R.id.timeSelect);
        this.originSelectLayout = this.findViewById(R.id.originSelect);
        this.searchButton = this.findViewById(R.id.searchBtn);
        this.favoriteButton = this.findViewById(R.id.btnFromFavoriteToggle);
        this.journeyList = this.findViewById(R.id.list);
        this.journeyList.setLayoutManager(new LinearLayoutManager(this));
        this.typeTabs = this.findViewById(R.id.typeTab);
        this.progressBar = this.findViewById(R.id.progressBar);
        this.resultHeadLayout = this.findViewById(R.id.resultHead);
        this.noResultText = this.findViewById(R.id.textNoResult);
        // The board starts at the current moment, and no load runs until a stop is chosen.
        this.calendar = Calendar.getInstance(Locale.GERMANY);
        this.calendar.setTime(new Date());
        // Created without a stop; showStop hands it one later.
        this.journeyAdapter = new JourneyAdapter(null, new JourneyAdapter.JourneySelectedListener() {
            @Override
            public void onJourneySelected(Journey journey) {
                Log.i("Board", "JOURNEY SELECTED! " + journey.getRefId());
                Intent intent = new Intent(BoardActivity.this.context, JourneyDetailActivity.class);
                intent.putExtra("journey", journey);
                BoardActivity.this.startActivity(intent);
            }
        });

        this.journeyList.setAdapter(this.journeyAdapter);
        this.journeyList.addItemDecoration(new ItemSpacingDecoration(this));
        // Only presets both pickers; after the user edits calendar, the pickers still open at this
        // initial moment.
        Calendar now = Calendar.getInstance(Locale.GERMANY);
        this.datePicker = new DatePickerDialog(this, DatePickerDialog.Mode.DAY).setLocale(Locale.GERMAN).setDate(now.getTime()).setOnDateSetListener(new DatePickerDialog.DateSetListener() {
            @Override
            public void onDateSet(Date date) {
                // Copies only year, month and day, so the time of day survives a date change: at
                // 14:07 on the 5th, picking the 9th gives 14:07 on the 9th.
                Calendar picked = Calendar.getInstance(Locale.GERMANY);
                picked.setTime(date);
                BoardActivity.this.calendar.set(Calendar.YEAR, picked.get(Calendar.YEAR));
                BoardActivity.this.calendar.set(Calendar.MONTH, picked.get(Calendar.MONTH));
                BoardActivity.this.calendar.set(Calendar.DAY_OF_MONTH, picked.get(Calendar.DAY_OF_MONTH));
                BoardActivity.this.updateDateTimeViews();
                BoardActivity.this.refreshJourneys();
            }
        }).setOnCancelListener(new DatePickerDialog.CancelListener() {
            // Cancelling leaves calendar and the list unchanged.
            @Override
            public void onCancel(androidx.appcompat.app.AlertDialog dialog) {
            }
        });
        this.timePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                // Keeps the date and zeroes the seconds; the final true argument makes the dialog
                // show a 24-hour clock.
                BoardActivity.this.calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                BoardActivity.this.calendar.set(Calendar.MINUTE, minute);
                BoardActivity.this.calendar.set(Calendar.SECOND, 0);
                BoardActivity.this.updateDateTimeViews();
                BoardActivity.this.refreshJourneys();
            }
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
        this.stopPicker = new StopPickerDialog(this).setOnStopSelectedListener(new StopPickerDialog.StopSelectedListener() {
            @Override
            public void onStopSelected(Stop stop) {
                Log.i("Board", "Stop selected! " + stop.getLabel());
                // showStop already starts the reload; the stop is then recorded in the
                // repository's history.
                BoardActivity.this.showStop(stop);
                TransitRepository.getInstance(BoardActivity.this.context).addToHistory(stop);
            }
        }).setOnCancelListener(new StopPickerDialog.CancelListener() {
            @Override
            public void onCancel(androidx.appcompat.app.AlertDialog dialog) {
            }
        });
        this.dateSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoardActivity.this.datePicker.show();
            }
        });
        this.timeSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BoardActivity.this.timePickerDialog.show();
            }
        });
        this.originSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker reloads its default stops each time it opens.
                BoardActivity.this.stopPicker.loadDefaultStops();
                BoardActivity.this.stopPicker.show();
            }
        });
        this.favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(BoardActivity.this.selectedStop != null) {
                    // The icon is read from the stop's own isFavorite flag right after the toggle,
                    // so it reflects whatever state toggleFavorite leaves on that object.
                    TransitRepository.getInstance(BoardActivity.this.context).toggleFavorite(BoardActivity.this.selectedStop);
                    int resId = BoardActivity.this.selectedStop.isFavorite() ? R.drawable.ic_star : R.drawable.ic_star_empty;
                    BoardActivity.this.favoriteButton.setImageResource(resId);
                }
            }
        });
        this.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns the load with the current stop, moment and tab, and does nothing without
                // a stop.
                BoardActivity.this.refreshJourneys();
            }
        });
        this.typeTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is labelled "Ab" and any other position "An"; refreshJourneys reads
                // the same position to choose its direction flag.
                BoardActivity.this.labelText.setText(tab.getPosition() == 0 ? "Ab" : "An");

                BoardActivity.this.refreshJourneys();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        });
        // Fills the date, weekday and time views once at start; no load follows because no stop is
        // selected yet.
        this.updateDateTimeViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only open_menu is handled here: it closes the end-side drawer if open and otherwise
        // opens it; other items go to the superclass.
        if(item.getItemId() == R.id.open_menu) {
            if(this.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                this.drawerLayout.closeDrawer(GravityCompat.END);
            }
            else {
                this.drawerLayout.openDrawer(GravityCompat.END);
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
