/*
 * Tests the ticket list and the ticket detail screen against the transit server that AppTest.setUp
 * starts, with a fresh TransitRepository for each test. The first test goes through the add
 * dialog. A birth date that is refused must show the error text, and the accepted one must close
 * the dialog, list the ticket, and open the detail on a click. The second test adds a ticket
 * through the repository and opens its detail. It then checks cancel and confirm on deletion, and
 * that the screen's timer thread ends on destroy.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.prilario.wrapper.KomBus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.dialogs.TicketDialogFragment;
import app.transit.HandyTicket;
import app.transit.TransitRepository;
import testsupport.AppTest;

/**
 * My tickets and the ticket detail against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketScreensTest {

    @Before
    public void setUp() throws Exception {
        AppTest.setUp();
    }

    /**
     * Fills the dialog's contract number and birth date and presses save. The answer comes back
     * asynchronously, so callers wait on the visible outcome.
     */
    private static void submit(View form, String contract, String birthDate) {
        ((EditText) form.findViewById(R.id.aboNr)).setText(contract);
        ((EditText) form.findViewById(R.id.geburtsdatum)).setText(birthDate);
        form.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void addsATicketAndListsIt() {
        MeineTicketsActivity activity = Robolectric.buildActivity(MeineTicketsActivity.class).setup().get();
        activity.findViewById(R.id.btnAddTicket).performClick();
        // Idling lets the fragment transaction commit; without it findFragmentByTag would not yet
        // find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        TicketDialogFragment dialog = (TicketDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Ticket_Dialog");
        View form = dialog.getView();
        TextView error = form.findViewById(R.id.textFehler);
        submit(form, "70012345", "15031985");
        // The server's answer arrives on the main looper, so the test waits for the error to
        // appear instead of asserting at once.
        AppTest.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Das Geburtsdatum passt nicht zu diesem Vertrag.", error.getText().toString());

        submit(form, "70012345", "14.03.1985");
        // getDialog() turns null once the fragment is dismissed, which this test takes as
        // acceptance of the ticket.
        AppTest.waitFor(() -> dialog.getDialog() == null);
        RecyclerView list = activity.findViewById(R.id.list);
        // Row 0 is bound only after the adapter gets the new list and a layout pass runs, so the
        // test waits for its holder.
        AppTest.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("70012345", ((TextView) row.findViewById(R.id.textAboNr)).getText().toString());
        assertEquals("Abo-Ticket Solo", ((TextView) row.findViewById(R.id.textTicketname)).getText().toString());

        row.performClick();
        // Robolectric records the started activity instead of launching it, so the test checks the
        // component and the "ticket" extra directly.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("70012345", ((HandyTicket) intent.getParcelableExtra("ticket")).getAboNr());
    }

    @Test
    public void detailShowsTheTicketAndDeletesIt() {
        TransitRepository repository = TransitRepository.getInstance(RuntimeEnvironment.getApplication());
        ArrayList<HandyTicket> added = new ArrayList<>();
        // onError does nothing; if adding fails, added stays empty and waitFor fails after its
        // 20-second limit.
        repository.addHandyTicket("70012345", "14.03.1985", new TransitRepository.TicketCallback() {
            @Override
            public void onSuccess(ArrayList<HandyTicket> result) {
                added.addAll(result);
            }

            @Override
            public void onError(String error) {
            }
        });
        AppTest.waitFor(() -> !added.isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketDetailActivity.class).putExtra("ticket", added.get(0));
        // Takes a snapshot of the live threads before the activity is built, so the difference
        // afterwards holds only threads started during setup.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<TicketDetailActivity> controller = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup();
        TicketDetailActivity activity = controller.get();
        Set<Thread> timers = new HashSet<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // Keeps only threads whose class is nested in TicketDetailActivity, dropping any others
        // started in the meantime.
        timers.removeIf(t -> t.getClass().getEnclosingClass() != TicketDetailActivity.class);
        assertEquals("Brenner, Lena", ((TextView) activity.findViewById(R.id.textGueltigFahrgast)).getText().toString());
        assertEquals("14.03.1985", ((TextView) activity.findViewById(R.id.textFahrgastGeburtsdatum)).getText().toString());
        assertNotNull(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.qrcode)).getDrawable()).getBitmap());

        activity.findViewById(R.id.ticketRemoveBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertEquals(1, repository.getTickets().size());
        activity.findViewById(R.id.ticketRemoveBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertTrue(repository.getTickets().isEmpty());
        // leaving the screen ends its seconds counter
        assertEquals(1, timers.size());
        controller.destroy();
        // After destroy, polls until each recorded thread has exited, and fails after 20 seconds
        // if one keeps running.
        AppTest.waitFor(() -> timers.stream().noneMatch(Thread::isAlive));
    }
}
