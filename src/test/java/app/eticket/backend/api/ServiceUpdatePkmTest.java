/*
 * Runs ServiceUpdatePkm against a local e-ticket backend and checks both its broadcast answer and
 * what reaches TicketDatabase. Each test starts with a fresh database instance and server. update
 * builds the intent from string resources, runs the service on the test thread and returns the
 * last broadcast, from which counts and messages read the per-table numbers and the text. The
 * tests cover a full load, an incremental update with changed data, the three failure messages,
 * and tables that could not be stored.
 */
package app.eticket.backend.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.prilario.wrapper.KomBus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import app.bytes.ByteData;
import app.ticketdb.TicketDatabase;
import service.BaseIntentService;
import stubserver.ETicketBackend;
import stubserver.ETicketServer;
import ticket.Identifier;
import ticket.Product;

@RunWith(RobolectricTestRunner.class)
public class ServiceUpdatePkmTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private ETicketServer server;
    @Rule
    public final TemporaryFolder temporary = new TemporaryFolder();

    @Before
    public void startBackend() throws Exception {
        // Clearing the shared instance keeps one test's stored rows and change stamps out of the
        // next.
        TicketDatabase.instance = null;
        server = ETicketBackend.start(app);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Runs the update against url with the given password; returns its answer. */
    private Intent update(String url, String password) {
        Intent intent = new Intent(app, ServiceUpdatePkm.class)
                .putExtra(BaseIntentService.EXTRA_HOST_URL, url)
                .putExtra(BaseIntentService.EXTRA_HOST_AUTH_USER, app.getString(R.string.eticket_auth_user))
                .putExtra(BaseIntentService.EXTRA_HOST_AUTH_PASS, password);
        // Calling onHandleIntent directly runs the update synchronously, so the broadcast is
        // already recorded when the next line reads it.
        Robolectric.buildIntentService(ServiceUpdatePkm.class, intent).create().get().onHandleIntent(intent);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Several tests call update more than once, so only the newest broadcast belongs to this
        // run.
        return sent.get(sent.size() - 1);
    }

    private Intent update() {
        return update(app.getString(R.string.eticket_host_url), app.getString(R.string.eticket_auth_pass));
    }

    /** ticket types, areas, relations, price levels, organisations */
    private static int[] counts(Intent answer) {
        String[] tables = {"TICKETTYPES", "AREAS", "RELATIONS", "PRICELEVELS", "ORGANISATIONS"};
        int[] counts = new int[tables.length];
        for (int i = 0; i < tables.length; i++) {
            // -2 marks a missing extra, apart from the -1 the service reports for a failed table
            // and the 0 for no new rows.
            counts[i] = answer.getIntExtra("app.eticket.backend.api.EXTRA_NUMBER_" + tables[i], -2);
        }
        return counts;
    }

    private static String messages(Intent answer) {
        return answer.getStringExtra("app.eticket.backend.api.intent.action.ACTION_RESP_UPDATE_PKM_LIST_MESSAGE");
    }

    @Test
    public void storesTheMasterDataAndCountsEachTable() {
        // ticket types come from the product table: the backend has no tickettype table
        assertArrayEquals(new int[]{2, 3, 1, 2, 2}, counts(update()));
        // The product bytes must resolve, through the database just filled, to the stored display
        // text and price level name.
        Product product = new Product(ByteData.fromHex("00 65 12 68"), 0, TicketDatabase.getInstance(app), null);
        assertEquals("Monatskarte Erwachsene", product.getDisplayText());
        assertEquals("Preisstufe 2", product.lookupText(2));
    }

    @Test
    public void aSecondUpdateKeepsTheUnchangedRowsOfAChangedOrganisation() throws Exception {
        update();
        File data = temporary.newFolder();
        // Copies every backend data file to a fresh folder, giving one area a new name and a later
        // changed_ts, so that only this row counts as changed.
        for (File file : new File("stubs/data/eticket").listFiles()) {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (file.getName().equals("area.json")) {
                text = text.replace("\"Altstadt\", \"type\": 0, \"status\": 1, \"changed_ts\": \"2025-01-15T07:00:00.000Z\"",
                        "\"Altstadt Nord\", \"type\": 0, \"status\": 1, \"changed_ts\": \"2025-03-01T07:00:00.000Z\"");
            }
            Files.write(new File(data, file.getName()).toPath(), text.getBytes(StandardCharsets.UTF_8));
        }
        server.stop();
        // Restarting the server on the copied folder makes the second update see the changed row.
        server = ETicketBackend.start(app, data);

        update();
        TicketDatabase db = TicketDatabase.getInstance(app);
        Identifier organisation = new Identifier(4712, db, null);
        // The changed area carries its new name, while area 1 of the same organisation, which did
        // not change, is still there.
        assertEquals("Altstadt Nord", db.getAreaName(11, organisation, 0, null));
        assertEquals("Deutschland (Nahverkehr)", db.getAreaName(1, organisation, 0, null));
    }

    @Test
    public void aMissingAnswerAnUnreadableOneAndAnEmptyTableAreCountedApart() {
        // When the connection fails, every table gets -1 and the no-answer message.
        Intent missing = update("https://127.0.0.1:1", app.getString(R.string.eticket_auth_pass));
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1}, counts(missing));
        assertTrue(messages(missing), messages(missing).contains("area: keine Antwort"));
        // a wrong password gets the 401 answer, which is no table
        Intent unreadable = update(app.getString(R.string.eticket_host_url), "wrong");
        // fetchItems returns a status-code line for this answer, which no list type can read as a
        // JSON array, so every table reports -1.
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1}, counts(unreadable));
        assertTrue(messages(unreadable), messages(unreadable).contains("area: Antwort nicht lesbar"));
        // asked again after an update, nothing has changed since
        update();
        // The update just before has stored every change stamp, so this one asks only for newer
        // rows and gets none, giving 0 per table.
        Intent empty = update();
        assertArrayEquals(new int[]{0, 0, 0, 0, 0}, counts(empty));
        assertTrue(messages(empty), messages(empty).contains("area: keine neuen Daten"));
    }

    @Test
    public void tablesThatCouldNotBeStoredAreAskedForAgain() {
        TicketDatabase db = TicketDatabase.getInstance(app);
        String[] tables = {"tickettype", "area", "relation", "pricelevel", "organisation"};
        for (String table : tables) {
            // With the tables dropped, storing fails even though the fetch succeeds.
            db.getWritableDatabase().execSQL("drop table " + table);
        }
        assertArrayEquals(new int[]{-1, -1, -1, -1, -1}, counts(update()));
        for (String table : tables) {
            // A table that failed keeps no change stamp, so the next update asks for all of its
            // rows again.
            assertNull(table, db.getChangedTs(table));
        }
    }
}
