/*
 * Runs a background check against a server and broadcasts the outcome. onHandleIntent reads four
 * numbers and server credentials from the incoming intent and builds a path from the numbers. It
 * sends an HTTPS request with Basic authentication and reads one line of response.
 * BanListResponse.parse turns that line into entries, which are copied into a single broadcast
 * intent. The broadcast goes out in every case, flagged as a match, no match, or server error.
 */
package com.prilario.wrapper.Fahrplan.Service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

import app.events.BanListResponse;
import app.events.BanListEntry;
import service.BaseIntentService;

public class BanListService extends IntentService {
    public BanListService() {
        super("BanListService");
    }

    /**
     * IntentService runs this on its worker thread, one intent at a time, so the blocking network
     * call does not hold up the main thread.
     */
    @Override
    protected void onHandleIntent(Intent workIntent) {
        String strServerURL = workIntent.getStringExtra(BaseIntentService.EXTRA_HOST_URL);
        String strServerAuthUser = workIntent.getStringExtra(BaseIntentService.EXTRA_HOST_AUTH_USER);
        String strServerAuthPass = workIntent.getStringExtra(BaseIntentService.EXTRA_HOST_AUTH_PASS);

        // Missing extras default to -1, and that value still goes into the request path.
        int iBanListEntryType = workIntent.getIntExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_TYPE", -1);
        int iBanListKvpId = workIntent.getIntExtra("app.eticket.vmtrefapp.EXTRA_KVP_ID", -1);
        long lBanListEntryNumber = workIntent.getLongExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_NUMBER", -1);
        int iBanListSyncNumber = workIntent.getIntExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_SYNC_NUMBER", -1);

        // Path arguments: type/kvpId/number/syncNumber
        char cSep = '/';
        // Builds the path from the four numbers. For example, type 1, id 5, number 123 and sync 7
        // give "1/5/123/7".
        String strArguments = String.format(Locale.GERMAN, "%d%c%d%c%d%c%d", iBanListEntryType, cSep, iBanListKvpId, cSep, lBanListEntryNumber, cSep, iBanListSyncNumber);

        String strResponse = null;

        HttpsURLConnection con = null;
        BufferedReader reader = null;
        try {
            con = (HttpsURLConnection) (new URL(strServerURL + "/api/bans/check/" + strArguments).openConnection());

            // NO_WRAP keeps the encoded credentials free of line breaks, which would otherwise
            // break the header value.
            String strCredentials = Base64.encodeToString((strServerAuthUser + ":" + strServerAuthPass).getBytes(), Base64.NO_WRAP);
            con.setRequestProperty("Authorization", "Basic " + strCredentials);

            reader = new BufferedReader(new InputStreamReader(con.getInputStream()));

            // Only the first line of the body is read; any further lines are ignored.
            strResponse = reader.readLine();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed before the connection is disconnected; errors in either step
            // are only printed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (con != null) {
                try {
                    con.disconnect();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }

        Intent res = new Intent();
        res.setAction("app.eticket.backend.api.intent.action.ACTION_RESP_CHECK_BAN_LIST_PROCESSED");
        res.addCategory(Intent.CATEGORY_DEFAULT);

        BanListResponse objServerResponse = BanListResponse.parse(strResponse);

        // A null result or null entry list is reported as a server error. An empty list means the
        // server found nothing.
        if (objServerResponse != null && objServerResponse.getEntries() != null) {
            if (objServerResponse.getEntries().size() > 0) {
                // Every entry writes the same extra keys, so the broadcast carries only the last
                // entry's values.
                for (BanListEntry objEntry: objServerResponse.getEntries()) {
                    res.putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_TYPE", objEntry.getType());
                    res.putExtra("app.eticket.vmtrefapp.EXTRA_KVP_ID", objEntry.getIdentifierNumber());
                    res.putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_NUMBER", objEntry.getValue());
                    res.putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_SYNC_NUMBER", objEntry.getPosition());

                    res.putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_ENTRY_MODE", objEntry.getMode());
                }
            } else {
                Log.d("BanListService", "Sperrlistenanfrage an Server ohne negative Ergebnis.");
                res.putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_NO_ENTRY", true);
            }
        } else {
            Log.d("BanListService", "Sperrlistenanfrage an Server fehlgeschlagen.");
            res.putExtra("app.eticket.vmtrefapp.EXTRA_BAN_LIST_SERVER_ERROR", true);
        }

        // Receivers tell the three outcomes apart by which extras are present.
        sendBroadcast(res);
    }
}
