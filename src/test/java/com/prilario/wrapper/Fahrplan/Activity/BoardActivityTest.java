/*
 * Drives BoardActivity, the stop board, after AppTest's setup. A stop is picked with
 * MainActivityTest's helper and the list fills with departures. The date and time dialogs then
 * move the query, and the type tab switches the board to arrivals. The star marks the stop as a
 * favourite, and a row opens JourneyDetailActivity with a Journey extra. A second test picks a
 * suggestion that yields no trips and expects the no-result text instead of the result header.
 * Loads are asynchronous and are awaited by polling conditions with AppTest.waitFor.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prilario.wrapper.KomBus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.transit.Journey;
import app.transit.TransitRepository;
import testsupport.AppTest;

@RunWith(RobolectricTestRunner.class)
public class BoardActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTest.setUp();
    }

    /**
     * Always reads position 0 and returns the text of the view with the given id in that row. It
     * returns null while no holder is bound there, so it can be polled until results arrive.
     */
    private static String row(RecyclerView list, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void showsDeparturesAndArrivalsOfAStop() {
        BoardActivity activity = Robolectric.buildActivity(BoardActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        MainActivityTest.pickStop(activity.findViewById(R.id.originSelect), "Bahnhof");
        // A bound direction text means the first result row exists.
        AppTest.waitFor(() -> row(list, R.id.textDirection) != null);
        assertEquals(View.GONE, activity.findViewById(R.id.textNoResult).getVisibility());

        activity.findViewById(R.id.dateSelect).performClick();
        Dialog dateDialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.datePicker)).updateDate(2027, 0, 4);
        // btn_p confirms the app's own date dialog; the time dialog below is a platform
        // TimePickerDialog and is confirmed through its positive button instead.
        dateDialog.findViewById(R.id.btn_p).performClick();
        assertEquals("04.01.", ((TextView) activity.findViewById(R.id.textDate)).getText().toString());
        activity.findViewById(R.id.timeSelect).performClick();
        TimePickerDialog timeDialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timeDialog.updateTime(21, 30);
        timeDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("21:30", ((TextView) activity.findViewById(R.id.textTime)).getText().toString());
        // A new time reloads the board; polling until the first row shows 21:30 waits for that
        // reload rather than reading the old list.
        AppTest.waitFor(() -> "21:30".equals(row(list, R.id.textTime)));
        assertEquals("Eichrode Dorfplatz", row(list, R.id.textDirection));
        assertEquals("1", row(list, R.id.legName));

        ((TabLayout) activity.findViewById(R.id.typeTab)).getTabAt(1).select();
        // Selecting tab 1 turns the board to arrivals, and the column label changes to An.
        assertEquals("An", ((TextView) activity.findViewById(R.id.labelAnAb)).getText().toString());
        // the first arrival after 21:30 is the trip back from Eichrode
        AppTest.waitFor(() -> "21:42".equals(row(list, R.id.textTime)));
        assertEquals("Eichrode Dorfplatz", row(list, R.id.textDirection));

        activity.findViewById(R.id.btnFromFavoriteToggle).performClick();
        // Index 1 is read because, as the second test notes, the first suggestion is the current
        // position.
        assertTrue(TransitRepository.getInstance(activity).getStopSuggestions().get(1).isFavorite());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JourneyDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The tapped row's trip is passed as a Parcelable extra under the key journey and must
        // carry a reference id.
        Journey journey = intent.getParcelableExtra("journey");
        assertNotNull(journey.getRefId());
    }

    @Test
    public void aStopWithoutTripsShowsTheNoResultText() {
        BoardActivity activity = Robolectric.buildActivity(BoardActivity.class).setup().get();
        activity.findViewById(R.id.originSelect).performClick();
        RecyclerView stops = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // Idling lets the dialog's list bind its rows before position 0 is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // the first suggestion, the current position, is no stop of the timetable
        stops.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The progress bar disappearing marks the end of the load, which here ends with an empty
        // result.
        AppTest.waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textNoResult).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.resultHead).getVisibility());
    }
}
