/*
 * Drives the ticket reading screen under Robolectric. open turns on NFC for the emulated phone and
 * builds the activity. present delivers an emulated card's tag through the screen's own dispatch
 * PendingIntent and waits until the read is shown. runStartedServices executes the IntentServices
 * the app queued, and texts collects the entry list. StartApp reuses these package-private helpers
 * in the same order as the second test: open, run services, present, run services. Each test
 * starts from a cleared TicketDatabase singleton.
 */
package com.prilario.wrapper.Fahrplan.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilario.wrapper.KomBus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;

import java.io.File;

import app.ticketdb.TicketDatabase;
import stubcard.EmulatedCard;
import stubserver.ETicketBackend;
import stubserver.ETicketServer;

@RunWith(RobolectricTestRunner.class)
public class TicketReadActivityTest {

    /** Opens the reading screen on a phone with NFC. */
    static ActivityController<TicketReadActivity> open() {
        // Both the hardware flag and the system feature are set before the activity is built, so
        // it already sees NFC while it is being created.
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        return Robolectric.buildActivity(TicketReadActivity.class).setup();
    }

    /**
     * Holds the card of the image file to the phone: the NFC dispatch that the screen asked for
     * delivers its tag. Returns the texts of the listed entries once the read is shown.
     */
    static String[] present(ActivityController<TicketReadActivity> controller, String image) throws Exception {
        TicketReadActivity activity = controller.get();
        // ShadowNfcAdapter hands back the PendingIntent the activity registered for dispatch.
        // Sending it with a tech-discovered intent that carries the tag fills in the extras much
        // as a real scan would.
        PendingIntent dispatch = shadowOf(NfcAdapter.getDefaultAdapter(activity)).getIntent();
        dispatch.send(activity, 0, new Intent(NfcAdapter.ACTION_TECH_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, EmulatedCard.tag(new File(image))));
        // In Robolectric, sending the PendingIntent only records a started activity. Passing that
        // intent to newIntent delivers it to the running screen.
        controller.newIntent(shadowOf(activity).getNextStartedActivity());
        TextView status = activity.findViewById(R.id.textStatus);
        // Polls at most 500 times at 10 ms each, about five seconds plus idling time, for a status
        // starting with "Karte gelesen". On timeout it returns whatever the list shows, and the
        // callers' assertions report the failure.
        for (int i = 0; i < 500 && !status.getText().toString().startsWith("Karte gelesen"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives the reading work off the main thread time to progress; idling alone
            // runs only what is already queued.
            Thread.sleep(10);
        }
        return texts(activity);
    }

    /**
     * Runs the services that the app started, as Android would (on their worker thread), until
     * each has stopped itself, and delivers their broadcasts.
     */
    static void runStartedServices() throws Exception {
        Intent intent;
        // The loop ends only when no started service is left, so services started while another
        // one runs are executed too.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            // The class named in the intent is loaded and narrowed to IntentService. asSubclass
            // throws ClassCastException if the app started another kind of service.
            Class<? extends IntentService> type = Class.forName(intent.getComponent().getClassName()).asSubclass(IntentService.class);
            // startCommand hands the intent to the service, which handles it on its own worker
            // thread as on a device, not on the test thread.
            IntentService service = Robolectric.buildIntentService(type, intent).create().startCommand(0, 1).get();
            // Waits at most 1000 × 10 ms, about ten seconds, for the service to stop itself, then
            // moves on without failing.
            for (int i = 0; i < 1000 && !shadowOf(service).isStoppedBySelf(); i++) {
                Thread.sleep(10);
            }
            // Idling afterwards delivers the broadcasts the service sent, so receivers in the
            // activity run before the next service or assertion.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String[] texts(TicketReadActivity activity) {
        LinearLayout list = activity.findViewById(R.id.entryList);
        // Every child of entryList is cast to TextView, giving one text per entry in screen order.
        String[] texts = new String[list.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    @Before
    public void forgetTheDatabaseOfEarlierTests() {
        // Clearing the singleton makes each test build the database anew, so tickets read in an
        // earlier test of the same process do not carry over.
        TicketDatabase.instance = null;
    }

    @Test
    public void listsTheCardAndItsTickets() throws Exception {
        String[] entries = present(open(), "stubs/data/card-eticket.txt");
        // the card, then its three tickets; the unused slot 08 is left out
        assertEquals(4, entries.length);
        assertTrue(entries[0], entries[0].startsWith("Karte 4.711-12.345.678-0\nOK\nGültig von 01.01.2024 bis 31.12.2039"));
        assertTrue(entries[1], entries[1].startsWith("Deutschlandticket\nGültig ab 01.01.2025 bis 31.12.2039"));
        assertTrue(entries[1], entries[1].endsWith("\nGültig"));
        assertTrue(entries[3], entries[3].contains("Gültig ab 01.03.2024 10:15:00 bis 01.03.2024 11:45:00"));
        assertTrue(entries[3], entries[3].contains("Abgelaufen"));
    }

    @Test
    public void showsTheMasterDataAndATicketOnTheBanList() throws Exception {
        // The backend has to be up before open(), because the master data update that opening
        // starts contacts it inside runStartedServices.
        ETicketServer server = ETicketBackend.start(RuntimeEnvironment.getApplication());
        try {
            ActivityController<TicketReadActivity> controller = open();
            // opening the screen updated the master data; reading the card asks the ban list
            runStartedServices();
            present(controller, "stubs/data/card-eticket.txt");
            // This pass runs the ban-list checks the read started; only after their broadcasts
            // does entry 2 carry the notice asserted below.
            runStartedServices();
            String[] entries = texts(controller.get());
            assertTrue(entries[2], entries[2].startsWith("Monatskarte Erwachsene\nübertragbar\nGültig ab 01.01.2025 bis 31.12.2039\n"
                    + "in zw.: Altstadt und: Hauptbahnhof über: Marktplatz\nPreisstufe 2\n"));
            assertTrue(entries[2], entries[2].endsWith("\nKarte auf Sperrliste"));
            // Entry 1 is not on the ban list, so it keeps its valid status after the checks.
            assertTrue(entries[1], entries[1].endsWith("\nGültig"));
        } finally {
            server.stop();
        }
    }
}
