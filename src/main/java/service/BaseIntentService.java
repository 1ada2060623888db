/*
 * Base for backend update services: onHandleIntent clears the shared messages buffer and reads
 * host and credentials from the intent, after which a subclass fetches each table with fetchItems
 * and reports the outcome through onMissingResponse, onParseError, onEmptyData or countChanges,
 * each adding one line to messages. fetchItems tells three outcomes apart: the body on 200, a code
 * plus first line for any other status, and null when no answer came. A subclass has to call
 * super.onHandleIntent before fetching, because hostUrl and the credentials are set only there.
 */
package service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

/**
 * An IntentService that fetches tables from the e-ticket backend named by the intent's extras
 * (EXTRA_HOST_URL, EXTRA_HOST_AUTH_USER, EXTRA_HOST_AUTH_PASS), over HTTPS with Basic auth, and
 * collects a message per table for its answer.
 */
public abstract class BaseIntentService extends IntentService {

    public static final String EXTRA_HOST_URL = "app.eticket.backend.api.EXTRA_HOST_URL";
    public static final String EXTRA_HOST_AUTH_USER = "app.eticket.backend.api.EXTRA_HOST_AUTH_USER";
    public static final String EXTRA_HOST_AUTH_PASS = "app.eticket.backend.api.EXTRA_HOST_AUTH_PASS";

    /**
     * Shared by all tables of one intent and cleared at the start of each intent, so a reused
     * service instance does not carry lines from an earlier run.
     */
    protected final StringBuilder messages = new StringBuilder();
    private final String logTag;
    private String hostUrl;
    private String authUser;
    private String authPass;

    public BaseIntentService(String name) {
        super(name);
        this.logTag = name;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        messages.setLength(0);
        hostUrl = intent.getStringExtra(EXTRA_HOST_URL);
        authUser = intent.getStringExtra(EXTRA_HOST_AUTH_USER);
        authPass = intent.getStringExtra(EXTRA_HOST_AUTH_PASS);
    }

    /**
     * GET {host}/api/{table}, with the rows changed after changedTs (all when it is null). Returns
     * the body, an error page as its code and first line (e.g. "404 <!DOCTYPE html>"), or null
     * when no answer came.
     */
    protected String fetchItems(String table, String changedTs, String lastTs) {
        HttpsURLConnection con = null;
        try {
            // URLEncoder escapes the stamp, e.g. ':' becomes %3A and a space becomes +, so it
            // arrives as one changed_ts value.
            String url = hostUrl + "/api/" + table + (changedTs != null ? "?changed_ts=" + URLEncoder.encode(changedTs, "UTF-8") : "");
            Log.d(logTag, "fetching " + url + ", last update " + lastTs);
            con = (HttpsURLConnection) new URL(url).openConnection();
            // NO_WRAP keeps the Base64 text free of line breaks, which a header value cannot
            // contain.
            String credentials = Base64.encodeToString((authUser + ":" + authPass).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
            con.setRequestProperty("Authorization", "Basic " + credentials);
            // getResponseCode sends the request; a failed connection throws IOException here and
            // ends in the null return.
            int code = con.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                String page = read(con.getErrorStream());
                // With a null or empty error stream, read gives "", so the result is just the code
                // and a space, e.g. "401 ".
                return code + " " + page.split("\n", 2)[0];
            }
            return read(con.getInputStream());
        } catch (IOException e) {
            Log.w(logTag, "fetchItems(" + table + ")", e);
            return null;
        } finally {
            if (con != null) {
                // Runs on every return path, including the error-page one.
                con.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops the line ends; putting '\n' back is what lets the split in
                // fetchItems find the first line.
                text.append(line).append('\n');
            }
        }
        // trim drops the '\n' appended after the last line.
        return text.toString().trim();
    }

    protected void onMissingResponse(String table) {
        Log.w(logTag, table + ": no answer");
        messages.append(table).append(": keine Antwort vom Server\n");
    }

    protected void onParseError(String table, String output) {
        Log.w(logTag, table + ": unreadable answer: " + output);
        messages.append(table).append(": Antwort nicht lesbar\n");
    }

    protected void onEmptyData(String table) {
        messages.append(table).append(": keine neuen Daten\n");
    }

    /**
     * Records how many rows a table received, up to which change time; returns the count.
     */
    protected int countChanges(String table, String changedTs, int count) {
        messages.append(table).append(": ").append(count).append(" neue Einträge, Stand ").append(changedTs).append('\n');
        return count;
    }
}
