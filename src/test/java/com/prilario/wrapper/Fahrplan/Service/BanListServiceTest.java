/*
 * Calls BanListService.onHandleIntent directly while the e-ticket backend runs, once with the
 * configured password and once with a wrong one. After each call it reads the newest broadcast.
 * The test checks that the two outcomes use separate extras, the no-entry flag for a good answer
 * and the server-error flag for a refused one, and never both at once.
 */
package com.prilario.wrapper.Fahrplan.Service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.prilario.wrapper.KomBus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import service.BaseIntentService;
import stubserver.ETicketBackend;
import stubserver.ETicketServer;

@RunWith(RobolectricTestRunner.class)
public class BanListServiceTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Asks the ban list about ticket 4711-1000001 at position 5 (not on it); returns the answer. */
    private Intent check(String password) {
        // Host URL and user come from the same resources ETicketBackend starts the server with.
        // Only the password varies, so a wrong one takes the error path.
        Intent intent = new Intent(app, BanListService.class)
                .putExtra(BaseIntentService.EXTRA_HOST_URL, app.getString(R.string.eticket_host_url))
                .putExtra(BaseIntentService.EXTRA_HOST_AUTH_USER, app.getString(R.string.eticket_auth_user))
                .putExtra(BaseIntentService.EXTRA_HOST_AUTH_PASS, password)
                .putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_TYPE", 2)
                .putExtra("app.eticket.vmtrefapp.EXTRA_KVP_ID", 4711)
                .putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_NUMBER", 1000001L)
                .putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_SYNC_NUMBER", 5);
        // Calling onHandleIntent directly runs it on the test thread, so its broadcast is recorded
        // before the next line reads it.
        Robolectric.buildIntentService(BanListService.class, intent).create().get().onHandleIntent(intent);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // getBroadcastIntents keeps every broadcast of the test, so the last element is this
        // call's answer and the second check does not see the first. An empty list would throw
        // here.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void noEntryAndAServerErrorAreToldApart() throws Exception {
        ETicketServer server = ETicketBackend.start(app);
        try {
            Intent none = check(app.getString(R.string.eticket_auth_pass));
            assertTrue(none.getBooleanExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_NO_ENTRY", false));
            assertFalse(none.hasExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_SERVER_ERROR"));
            Intent error = check("wrong");
            assertTrue(error.getBooleanExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_SERVER_ERROR", false));
            assertFalse(error.hasExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_NO_ENTRY"));
        } finally {
            server.stop();
        }
    }
}
