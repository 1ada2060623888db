/*
 * Central data holder for the app. One lazily created instance loads stop history, favorite stops
 * and saved tickets from SharedPreferences when it is built, keeps them in memory, and rewrites a
 * list as a JSON array string whenever it changes. Network lookups for stops, boards, connections,
 * journey details and tickets build GET URLs carrying the API token and go through addRequest onto
 * one Volley queue. Their results come back through the nested callback interfaces, usually with
 * whatever list was filled so far, even on failure. Several lookups first cancel every pending
 * request, so starting one aborts any earlier request still in flight.
 */
package app.transit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prilario.wrapper.Fahrplan.Activity.BoardActivity;
import com.prilario.wrapper.Fahrplan.Activity.ImpressumActivity;
import com.prilario.wrapper.Fahrplan.Activity.MainActivity;
import com.prilario.wrapper.Fahrplan.Activity.MeineTicketsActivity;
import com.prilario.wrapper.Fahrplan.Activity.PlanActivity;
import com.prilario.wrapper.Fahrplan.Activity.TicketReadActivity;
import com.prilario.wrapper.KomBus.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Datenhalter
public class TransitRepository {

    // Singleton
    private static TransitRepository instance;
    /** Set by the constructor. */
    private static Context appContext;
    /**
     * Only the first call's context is used to build the instance, and later contexts are ignored;
     * getInstance(a) then getInstance(b) returns the object built from a. The synchronized lock
     * stops two threads from each building one.
     */
    public static synchronized TransitRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TransitRepository(context);
        }
        return instance;
    }

    /**
     * Built in the constructor, and rebuilt by getRequestQueue if it is ever null. Every request
     * goes through this one queue, so cancelPendingRequests can stop all of them at once.
     */
    private RequestQueue requestQueue;
    /**
     * Most recent stop first, capped at 10 entries by addToHistory, persisted under the
     * preference_stop_history key.
     */
    private final ArrayList<Stop> history;
    /**
     * Newest favorite first. toggleFavorite persists it under preference_stop_favorites after
     * every change.
     */
    private final ArrayList<Stop> favorites;
    /**
     * getTickets hands out this same list, so callers see additions, updates and removals made by
     * the sync and add methods.
     */
    private final ArrayList<HandyTicket> tickets;
    /**
     * Read once from a string resource and appended to every API URL. The logging calls mask it
     * with replace before printing.
     */
    private String apiToken;
    private Connection currentConnection;
    /**
     * Shared by all loadBoard calls. Each call clears it and then passes the list itself to its
     * callback, so a later loadBoard empties the list that an earlier callback received.
     */
    private final ArrayList<Journey> departures;
    private final SharedPreferences preferences;
    /**
     * While non-null, every searchConnections call adds it as the via parameter. It is only
     * cleared by passing null to setViaStop.
     */
    private Stop viaStop;
    /**
     * Used only by requestLocation, to read the last known location.
     */
    private final FusedLocationProviderClient locationClient;

    // Callbacks
    public interface StopsCallback {
        /**
         * Called with the stops parsed so far. The list is empty when the request fails or the
         * response has no usable array.
         */
        void onResult(ArrayList<Stop> stops);
    }

    public interface JourneyCallback {
        void onResult(ArrayList<Journey> journeys);
    }

    public interface ConnectionsCallback {
        /**
         * firstPageId and lastPageId carry the response's scrB and scrF strings, or null when they
         * are missing or the request failed. Passing one back as pageContext to searchConnections
         * sends it as the context parameter.
         */
        void onResult(ArrayList<Connection> connections, String firstPageId, String lastPageId);
    }

    public interface StopSelectionListener {
        void onFromSelected(Leg data);

        void onToSelected(Leg data);
    }

    public interface LocationCallback {
        /**
         * onLocation receives the value from the fused client's getLastLocation, which may be null
         * when no last location is known.
         */
        void onLocation(Location location);

        void onError(String message);
    }

    public interface TicketCallback {
        /**
         * syncHandyTickets calls onSuccess with null. addHandyTicket passes the tickets returned
         * by the server.
         */
        void onSuccess(ArrayList<HandyTicket> result);

        void onError(String error);
    }


    /**
     * Private so that instances only come from getInstance. It also sets the static appContext
     * that the other methods and the request listeners use.
     */
    private TransitRepository(Context context) {
        this.appContext = context;
        apiToken = appContext.getString(R.string.api_token);
        // Built from the application context, so the queue does not hold on to the Activity passed
        // in.
        requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        departures = new ArrayList<>();
        preferences =
                appContext.getSharedPreferences(appContext.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        locationClient = LocationServices.getFusedLocationProviderClient(appContext);

        // Load History
        history = new ArrayList<>();
        favorites = new ArrayList<>();
        tickets = new ArrayList<>();
        viaStop = null;
        // Each list loads in its own try block, so a corrupt stored array for one list does not
        // stop the others. The "[]" default gives an empty list when nothing is stored. If element
        // i fails to parse, elements 0 to i-1 stay loaded.
        try {
            JSONArray historyJSON = new JSONArray(preferences.getString(appContext.getString(R.string.preference_stop_history), "[]"));
            for (int i = 0; i < historyJSON.length(); ++i) {
                history.add(new Stop(historyJSON.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            Log.e("History", "Error reading history!", e);
        }
        try {
            JSONArray favoritesJSON = new JSONArray(preferences.getString(appContext.getString(R.string.preference_stop_favorites), "[]"));
            for (int i = 0; i < favoritesJSON.length(); ++i) {
                favorites.add(new Stop(favoritesJSON.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            Log.e("History", "Error reading favorites!", e);
        }
        try {
            JSONArray ticketsJSON = new JSONArray(preferences.getString(appContext.getString(R.string.preference_tickets), "[]"));
            for (int i = 0; i < ticketsJSON.length(); ++i) {
                tickets.add(new HandyTicket(ticketsJSON.getJSONObject(i)));
            }
        }
        catch (Exception e) {
            Log.e("History", "Error reading handytickets!", e);
        }
    }

    /**
     * Returns false and only closes the drawer when the current screen is picked again. Returns
     * false and leaves the drawer open for an unknown id. Otherwise it starts the target, closes
     * the drawer and returns true. Each in-app screen starts with NEW_TASK and CLEAR_TASK, so the
     * target becomes the only activity in a fresh task and Back does not return to the old screen.
     */
    public static boolean handleDrawerSelection(int currentId, int menuItemId, Context context, DrawerLayout drawerLayout) {

        if (currentId == menuItemId) {
            drawerLayout.closeDrawer(Gravity.END);

            return false;

        } else {
            Intent intent = null;

            switch (menuItemId) {
                case R.id.side_nav_search:
                    intent = new Intent(context, MainActivity.class);
                    context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    break;
                case R.id.side_nav_stops:
                    intent = new Intent(context, BoardActivity.class);
                    context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    break;
                case R.id.side_nav_plans:
                    intent = new Intent(context, PlanActivity.class);
                    context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    break;
                case R.id.side_nav_ticket:
                    Log.i("NAV", "Navigiere zu Ticket Read");
                    intent = new Intent(context, TicketReadActivity.class);
                    context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    break;
                case R.id.side_nav_my_ticket:

                    Log.i("NAV", "Navigiere zu Meine Tickets");
                    intent = new Intent(context, MeineTicketsActivity.class);
                    context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    break;
                case R.id.side_nav_impressum:
                    intent = new Intent(context, ImpressumActivity.class);
                    context.startActivity(intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    break;

                // Opens the purchase URL from resources in whatever app handles ACTION_VIEW. It
                // sets only NEW_TASK, which lets startActivity work from a non-Activity context,
                // and it leaves the app's own task as it was.
                case R.id.side_nav_deutschlandticket:

                    Uri webpage = Uri.parse(context.getString(R.string.url_dticket_kaufen));
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, webpage);
                    webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(webIntent);
                    break;
                default:
                    return false;
            }

            drawerLayout.closeDrawer(Gravity.END);

            return true;
        }
    }

    /**
     * Writes the three values read back by isKombusOnly, isBicycleOnly and getTransferTime, which
     * searchConnections uses to shape its URL. apply writes to disk asynchronously, but the
     * in-memory preferences update at once.
     */
    public void saveSettings(boolean onlyKombus, boolean onlyFahrrad, int transferTime) {
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean("fahrrad", onlyFahrrad);
        e.putBoolean("kombus", onlyKombus);
        e.putInt("transfertime", transferTime);
        e.apply();
    }

    public void setCurrentConnection(Connection con) {
        currentConnection = con;
    }

    public void setViaStop(Stop stop) {
        this.viaStop = stop;
    }

    /**
     * Membership is decided by Stop.equals. The passed object's favorite flag is set to match, and
     * the whole favorites list is then rewritten to preferences, not just the changed entry.
     */
    public void toggleFavorite(Stop s) {
        // Favorite hinzufügen / entfernen
        if (!favorites.contains(s)) {
            s.setFavorite(true);
            favorites.add(0, s);
        } else {
            s.setFavorite(false);
            favorites.remove(s);
        }

        JSONArray answer = new JSONArray();
        for (Stop f : favorites) {
            answer.put(f.toJSON());
        }
        Log.i("Favorites", "JSON: " + answer);
        // getInstance returns the existing singleton here, so its preferences are the ones
        // written.
        TransitRepository me = TransitRepository.getInstance(appContext);
        SharedPreferences.Editor e = me.preferences.edit();
        e.putString(appContext.getString(R.string.preference_stop_favorites), answer.toString());
        e.apply();
    }

    /**
     * Defaults to 100 when nothing is saved. searchConnections only sends values above 100, so 100
     * means no transfer_time parameter.
     */
    public int getTransferTime() {
        return preferences.getInt("transfertime", 100);
    }


    /**
     * Cancels all pending requests, then sends one GET per stored ticket with its contract number
     * and birthday (an empty string when the birthday is null). Each response is handled on its
     * own, so with three tickets the callback can fire up to three times. With no stored tickets,
     * no request is made and the callback never fires. A null callback is allowed here.
     */
    public void syncHandyTickets(TicketCallback callback) {
        cancelPendingRequests();
        for (HandyTicket ticket : tickets) {
            Log.i("Data", "Check " + ticket);

            try {
                String url = appContext.getString(R.string.api_ticket_baseurl) + "/tickets.json?apitoken=" + apiToken +
                        "&vertrag=" + URLEncoder.encode(ticket.getAboNr(), "UTF-8") +
                        "&geburtsdatum=" + URLEncoder.encode(ticket.getBirthday() != null ? ticket.getBirthday() : "", "UTF-8");

                addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                        new Response.Listener<>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                try {
                                    Log.d("Data", "Update Handytickets " + response);
                                    // A response carrying an error key returns at once, so it
                                    // skips both saving and the callback.
                                    if (response.has("error")) { // Fehler!
                                        return;
                                    } else {
                                        JSONArray arr = response.getJSONArray("handyTickets");
                                        // An empty handyTickets array means the server no longer
                                        // lists this contract, so the stored ticket is dropped.
                                        // removeTicket also persists the list.
                                        if (arr.length() == 0) {
                                            removeTicket(ticket);
                                        }
                                        else {
                                            for (int i = 0; i < arr.length(); ++i) {
                                                // Returned entries are built without a birthday.
                                                // HandyTicket.equals picks the one matching the
                                                // stored ticket, and updateFrom copies its data into
                                                // the stored object, which keeps the stored
                                                // birthday.
                                                HandyTicket returnedTicket = new HandyTicket(arr.getJSONObject(i), null);
                                                if (returnedTicket.equals(ticket)) {
                                                    ticket.updateFrom(returnedTicket);
                                                }
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // After onError, execution continues into the save step below,
                                    // so onSuccess(null) is called as well.
                                    Log.e("Data", "Update Handytickets JSON EXCEPTION: " + response, e);

                                    if (callback != null) {
                                        callback.onError("Es ist ein Fehler aufgetreten");
                                    }
                                }

                                // Speichere Tickets
                                JSONArray answer = new JSONArray();
                                for (HandyTicket t : tickets) {
                                    answer.put(t.toJson());
                                }
                                TransitRepository me = TransitRepository.getInstance(appContext);
                                SharedPreferences.Editor e = me.preferences.edit();
                                e.putString(appContext.getString(R.string.preference_tickets), answer.toString());
                                e.apply();
                                if (callback != null) {
                                    callback.onSuccess(null);
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure is only logged. The callback is not called, and the
                        // stored tickets stay unchanged.
                        Log.e("Data", "Sync Handytickets " + error.getMessage(), error);
                    }
                }));
            } catch (UnsupportedEncodingException e) {
                Log.e("Data", "Error syncing handytickets", e);
            }
        }
    }

    /**
     * Fetches the tickets for one contract and birthday and adds those not yet stored. The
     * callback must be non-null, because every path below calls it without a check. Exceptions
     * while building the URL, for example a null vertrag passed to URLEncoder, are logged by the
     * outer catch and leave the callback uncalled.
     */
    public void addHandyTicket(String vertrag, String geburtstag, TicketCallback callback) {
        cancelPendingRequests();
        ArrayList<HandyTicket> newTickets = new ArrayList<>();
        try {
            String url = appContext.getString(R.string.api_ticket_baseurl) + "/tickets.json?apitoken=" + apiToken +
                    "&vertrag=" + URLEncoder.encode(vertrag, "UTF-8") +
                    "&geburtsdatum=" + URLEncoder.encode(geburtstag != null ? geburtstag : "", "UTF-8");

            addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d("Data", "Sync Handytickets" + response);
                                // Server errors report the server's message when it has one and a
                                // default text otherwise, then return without saving.
                                if (response.has("error")) { // Fehler!
                                    JSONObject error = response.getJSONObject("error");
                                    if (error.has("message")) {
                                        callback.onError(error.getString("message"));
                                    } else {
                                        callback.onError("Ticket konnte nicht hinzugef\u00fcgt werden. Haben Sie alles eingegeben?");
                                    }
                                    return;
                                } else {
                                    JSONArray arr = response.getJSONArray("handyTickets");
                                    if (arr.length() == 0) {
                                        callback.onError("Kein g\u00fcltiges Ticket zum Vertrag gefunden");
                                        return;
                                    } else {
                                        for (int i = 0; i < arr.length(); ++i) {
                                            // New tickets keep the birthday given here. Tickets
                                            // already stored (by equals) are not added again, but
                                            // they still appear in newTickets, so onSuccess can
                                            // list tickets that were already present.
                                            HandyTicket newTicket = new HandyTicket(arr.getJSONObject(i), geburtstag);
                                            newTickets.add(newTicket);
                                            if (!tickets.contains(newTicket)) {
                                                tickets.add(newTicket);
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse error reports onError. Execution then falls through, so
                                // the tickets parsed so far are saved and onSuccess is also called
                                // with them.
                                Log.e("Data", "Sync Handytickets JSON EXCEPTION: " + response, e);
                                callback.onError("Es ist ein Fehler aufgetreten");
                            }

                            // Speichere Tickets
                            JSONArray answer = new JSONArray();
                            for (HandyTicket t : tickets) {
                                answer.put(t.toJson());
                            }
                            TransitRepository me = TransitRepository.getInstance(appContext);
                            SharedPreferences.Editor e = me.preferences.edit();
                            e.putString(appContext.getString(R.string.preference_tickets), answer.toString());
                            e.apply();
                            callback.onSuccess(newTickets);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Data", "Sync Handytickets", error);
                    callback.onError("Ticket konnte nicht hinzugef\u00fcgt werden. Versuchen Sie es sp\u00e4ter noch einmal.");
                }
            }));
        } catch (Exception e) {
            Log.e("Data", "Error syncing handytickets", e);
        }
    }

    /**
     * Stops of type CURRENT are never recorded. Removing an equal entry first and then inserting
     * at index 0 moves a repeated stop to the top without duplicating it.
     */
    public void addToHistory(Stop stop) {
        // History hinzufügen / anordnen

        if (stop.getType() == Stop.StopType.CURRENT) return;


        history.remove(stop);
        history.add(0, stop);

        // Adding a new stop to a full list of 10 gives 11 entries, and the oldest (last) one is
        // dropped. Re-adding a stop already in the list keeps the size unchanged.
        if (history.size() > 10) {

            history.remove(history.size() - 1);
        }

        JSONArray answer = new JSONArray();
        for (Stop h : history) {
            answer.put(h.toJSON());
        }
        Log.i("History", "JSON: " + answer);
        TransitRepository me = TransitRepository.getInstance(appContext);
        SharedPreferences.Editor e = me.preferences.edit();
        e.putString(appContext.getString(R.string.preference_stop_history), answer.toString());
        e.apply();
    }

    /**
     * Gives every request a 20000 ms initial timeout with Volley's default retry count and backoff
     * multiplier, then queues it on the shared queue.
     */
    public void addRequest(Request request) {
        request.setRetryPolicy(new DefaultRetryPolicy(20000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(request);
    }

    /**
     * The filter accepts every request, so everything queued or in flight on this queue is
     * cancelled, including requests started by other screens. Volley does not deliver responses
     * for cancelled requests, so their callbacks never run.
     */
    public void cancelPendingRequests() {
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                return true; // Alle Anfragen stoppen!
            }
        });
    }

    public boolean isBicycleOnly() {
        return preferences.getBoolean("fahrrad", false);
    }

    /**
     * Both fine and coarse location must already be granted. If either is missing, both are
     * requested and the method returns without calling the callback. The answer arrives in the
     * Activity's permission result handler, so the caller has to call again after a grant. A
     * SecurityException is only logged, and the callback is not called.
     */
    public void requestLocation(Activity ctx, LocationCallback callback) {
        String[] permissions = new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
        };

        try {
            if (!hasPermissions(permissions)) {
                // Frage nach Erlaubnis (Request-Code 113)
                ActivityCompat.requestPermissions(ctx, permissions, 113);
            } else {
                locationClient.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                callback.onLocation(location);
                            }
                        })
                        .addOnCanceledListener(new OnCanceledListener() {
                            @Override
                            public void onCanceled() {
                                callback.onError("Konnte aktuelle Position nicht ermitteln");
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                Log.e("Location", "Failure: ", e);
                                callback.onError("Konnte aktuelle Position nicht ermitteln");
                            }
                        });
            }
        } catch (SecurityException e) {
            Log.e("Location", "Security error: ", e);
        }
    }

    public ArrayList<HandyTicket> getTickets() {
        return tickets;
    }

    /**
     * Does not cancel other requests first. A parse error shows a toast and still delivers the
     * stops read before the failure. A network error shows a toast and delivers an empty list. A
     * failure while building the URL, such as a null id, is only logged.
     */
    public void loadJourneyDetails(String id, StopsCallback callback) {
        ArrayList<Stop> results = new ArrayList<>();
        try {
            String url = (appContext.getString(R.string.api_baseurl) + "/journey.json?apitoken=" + apiToken +
                    "&id=" + URLEncoder.encode(id, "UTF-8"));

            addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("JSON", response.toString());
                            try {
                                JSONArray arr = response.getJSONArray("stops");
                                for (int i = 0; i < arr.length(); ++i) {
                                    Log.d("Data", arr.getJSONObject(i).toString());
                                    Stop nextStop = new Stop(arr.getJSONObject(i));
                                    results.add(nextStop);
                                }
                            } catch (JSONException e) {
                                Log.e("Data", "Get Journey Details", e);
                                Toast.makeText(appContext, "Fehler bei der Abfrage!", Toast.LENGTH_LONG).show();
                            }
                            callback.onResult(results);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Data", "Search Results", error);
                    Toast.makeText(appContext, "Fehler bei der Abfrage2!", Toast.LENGTH_LONG).show();
                    callback.onResult(results);
                }
            }));
        } catch (Exception e) {
            Log.e("Data", "Error loading JourneyDetails results", e);
        }
    }

    /**
     * Recreates the queue from the application context if it is missing, so addRequest and
     * cancelPendingRequests always have a queue.
     */
    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public Connection getCurrentConnection() {
        return currentConnection;
    }

    /**
     * Builds a fresh list: a Stop made from a null string at index 0, then all favorites, then
     * history entries not already among the favorites. Favorites [A] with history [B, A] gives
     * [null-stop, A, B].
     */
    public ArrayList<Stop> getStopSuggestions() {
        ArrayList<Stop> answer = new ArrayList<>();
        answer.add(new Stop((String) null));
        answer.addAll(favorites);
        for (Stop h : history) {
            if (!favorites.contains(h)) {
                answer.add(h);
            }
        }

        return answer;
    }

    public Stop getViaStop() {
        return viaStop;
    }

    public boolean hasPermissions(String... permissions) {
        // Below API 23, or when appContext or permissions is null, this returns true without checking
        // anything. An empty argument list also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && appContext != null && permissions != null) {
            for (String permission : permissions) {
                int result = ContextCompat.checkSelfPermission(appContext, permission);
                // The first permission that is not granted ends the check with false.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isKombusOnly() {
        return preferences.getBoolean("kombus", false);
    }

    /**
     * Matching uses HandyTicket.equals. When nothing matches, it returns false and writes nothing.
     * Otherwise it rewrites the stored ticket list.
     */
    public boolean removeTicket(HandyTicket ticket) {
        if (tickets.remove(ticket)) {
            Log.i("Data", "Ticket removed!");

            JSONArray answer = new JSONArray();
            for (HandyTicket t : tickets) {
                answer.put(t.toJson());
            }
            TransitRepository me = TransitRepository.getInstance(appContext);
            SharedPreferences.Editor e = me.preferences.edit();
            e.putString(appContext.getString(R.string.preference_tickets), answer.toString());
            e.apply();

            return true;
        }

        return false;
    }

    /**
     * Date and time are formatted separately in the device's default time zone: the day as
     * day.month.year with dots, and the time as 24-hour HH:mm, for example 14:07. Unlike the stop
     * searches, this does not cancel pending requests, although a later search can cancel it.
     */
    public void loadBoard(Stop stop, Date date, boolean departure, JourneyCallback callback) {
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        DateFormat tf = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        departures.clear();
        try {
            String url = appContext.getString(R.string.api_baseurl) + "/board.json?apitoken=" + apiToken +
                    "&hst=" + URLEncoder.encode(stop.getStopId(), "UTF-8") +
                    "&date=" + URLEncoder.encode(df.format(date), "UTF-8") +
                    "&time=" + URLEncoder.encode(tf.format(date), "UTF-8");
            // The server receives a bare flag without a value: departures when departure is true,
            // arrivals otherwise.
            if (departure) {
                url += "&departures";
            } else {
                url += "&arrivals";
            }

            addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("Board", response.toString());
                            try {
                                JSONArray arr = response.getJSONArray("trips");
                                for (int i = 0; i < arr.length(); ++i) {
                                    Journey nextJourney = new Journey(arr.getJSONObject(i));
                                    departures.add(nextJourney);
                                }
                            } catch (JSONException e) {
                                Log.e("Data", "Search Board", e);
                            }
                            // Gets the shared departures list. On a parse error, it holds the
                            // trips read before the failure.
                            callback.onResult(departures);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Data", "Search Board", error);
                    callback.onResult(departures);
                }
            }));
        } catch (Exception e) {
            Log.e("Data", "Error loading board", e);
        }
    }

    /**
     * Endpoints of type CURRENT are sent as latitude and longitude; all others as stop ids.
     * viaStop, the kombus and bicycle filters and the transfer time come from repository state
     * rather than parameters. Pending requests are not cancelled first.
     */
    public void searchConnections(Stop fromStop, Stop toStop, Date date, String pageContext, boolean isArrivalTime, ConnectionsCallback callback) {
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy", Locale.GERMAN);
        DateFormat tf = new SimpleDateFormat("HH:mm", Locale.GERMAN);
        ArrayList<Connection> connections = new ArrayList<>();
        try {
            String url = appContext.getString(R.string.api_baseurl) + "/results.json?apitoken=" + apiToken +
                    "&date=" + URLEncoder.encode(df.format(date), "UTF-8") +
                    "&time=" + URLEncoder.encode(tf.format(date), "UTF-8");

            if (fromStop.getType() == Stop.StopType.CURRENT) {
                url += "&fromLat=" + URLEncoder.encode(Double.toString(fromStop.getLatitude()), "UTF-8");
                url += "&fromLon=" + URLEncoder.encode(Double.toString(fromStop.getLongitude()), "UTF-8");
            } else {
                url += "&from=" + URLEncoder.encode(fromStop.getStopId(), "UTF-8");
            }
            if (toStop.getType() == Stop.StopType.CURRENT) {
                url += "&toLat=" + URLEncoder.encode(Double.toString(toStop.getLatitude()), "UTF-8");
                url += "&toLon=" + URLEncoder.encode(Double.toString(toStop.getLongitude()), "UTF-8");
            } else {
                url += "&to=" + URLEncoder.encode(toStop.getStopId(), "UTF-8");
            }
            if (viaStop != null)
                url += "&via=" + URLEncoder.encode(viaStop.getStopId(), "UTF-8");

            if (isArrivalTime) {
                url += "&arriveBy=true";
            }
            if (isKombusOnly()) {
                url += "&only_kombus=true";
            }

            if (isBicycleOnly()) {
                url += "&only_bicycle=true";
            }

            // Only values above the default are sent. With 100 the parameter is left out; with 120
            // the URL gets &transfer_time=120.
            if (getTransferTime() > 100) {
                url += "&transfer_time=" + getTransferTime();
            }
            url += "&passlist=true";
            // Null or empty page contexts are left out, which requests results for the given date
            // and time alone.
            if (pageContext != null && pageContext.length() > 0) {
                url += String.format("&context=%s", URLEncoder.encode(pageContext, "UTF-8"));
            }


            // API-Token nicht im Log ausgeben
            Log.i("JSON", "Anfrage: " + url.replace(apiToken, "***"));

            addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.i("JSON", response.toString());
                            String firstPageContext = null;
                            String lastPageContext = null;
                            try {
                                // scrB becomes firstPageId and scrF becomes lastPageId in the
                                // callback. Either stays null when the key is missing.
                                if (response.has("scrB")) {
                                    firstPageContext = response.getString("scrB");
                                }
                                if (response.has("scrF")) {
                                    lastPageContext = response.getString("scrF");
                                }
                                JSONArray arr = response.getJSONArray("results");
                                for (int i = 0; i < arr.length(); ++i) {
                                    Log.d("Data", arr.getJSONObject(i).toString());
                                    Connection nextConnection = new Connection(arr.getJSONObject(i));
                                    // For a CURRENT endpoint, the connection's origin or
                                    // destination is replaced with the caller's stop, so its
                                    // coordinates are kept instead of whatever the server parsed.
                                    if (fromStop.getType() == Stop.StopType.CURRENT) {
                                        nextConnection.origin = fromStop;
                                    }
                                    if (toStop.getType() == Stop.StopType.CURRENT) {
                                        nextConnection.destination = toStop;
                                    }
                                    connections.add(nextConnection);
                                }
                            } catch (JSONException e) {
                                Log.e("Data", "Search Results", e);
                                Toast.makeText(appContext, "Fehler bei der Abfrage!", Toast.LENGTH_LONG).show();
                            }
                            callback.onResult(connections, firstPageContext, lastPageContext);
                        }
                    }, new Response.ErrorListener() {
                // A network error shows a toast and delivers an empty list with both page ids
                // null.
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Data", "Search Results", error);
                    connections.clear();
                    Toast.makeText(appContext, "Fehler bei der Abfrage2!", Toast.LENGTH_LONG).show();
                    callback.onResult(connections, null, null);
                }
            }));
        } catch (Exception e) {
            Log.e("Data", "Error loading results", e);
        }
    }

    /**
     * Cancels pending requests, then asks for up to 25 stops around the location. The coordinates
     * are appended with Java's default double formatting and are not URL-encoded.
     */
    public void searchStopsNearLocation(Location location, StopsCallback callback) {
        cancelPendingRequests();
        ArrayList<Stop> stops = new ArrayList<>();
        try {
            String url = appContext.getString(R.string.api_baseurl) + "/stops.json?apitoken=" + apiToken + "&maxNo=25" + "&lon=" + location.getLongitude() + "&lat=" + location.getLatitude();

            addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d("Data", "Search Stops" + response);
                                JSONArray arr = response.getJSONArray("result");
                                for (int i = 0; i < arr.length(); ++i) {
                                    Stop stop = new Stop(arr.getJSONObject(i));
                                    stops.add(stop);
                                }

                            } catch (JSONException e) {
                                Log.e("Data", "Search Stops: " + response, e);
                            }
                            callback.onResult(stops);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Data", "Search Stops", error);
                    callback.onResult(stops);
                }
            }));
        } catch (Exception e) {
            Log.e("Data", "Error loading stops", e);
        }
    }

    /**
     * Cancels pending requests even when the radius check then returns early. A radius above 4000
     * gets an empty list at once with no request; 4000 itself is still queried. Up to 100 stops
     * are requested, with the coordBounds and stopsOnly flags set.
     */
    public void searchNearbyStops(LatLng pos, int radius, StopsCallback callback) {
        cancelPendingRequests();
        ArrayList<Stop> stops = new ArrayList<>();
        if (radius > 4000) {
            // Radius zu groß: leeres Ergebnis ohne Abfrage
            callback.onResult(stops);
            return;
        }
        Log.i("Data", "search nearby stops");
        try {
            String url = appContext.getString(R.string.api_baseurl) + "/stops.json?apitoken=" + apiToken
                    + "&lon=" + pos.longitude + "&lat=" + pos.latitude
                    + "&radius=" + radius
                    + "&maxNo=100"
                    + "&coordBounds=true"
                    + "&stopsOnly=true";
            // API-Token nicht im Log ausgeben
            Log.d("Data", url.replace(apiToken, "***"));
            addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d("Data", "Search Stops" + response);
                                JSONArray arr = response.getJSONArray("result");
                                for (int i = 0; i < arr.length(); ++i) {
                                    Stop stop = new Stop(arr.getJSONObject(i));

                                    stops.add(stop);
                                }

                            } catch (JSONException e) {
                                Log.e("Data", "Search Stops: " + response, e);
                            }


                            callback.onResult(stops);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Data", "Search Stops", error);
                    callback.onResult(stops);
                }
            }));
        } catch (Exception e) {
            Log.e("Data", "Error loading stops", e);
        }
    }


    /**
     * Cancels pending requests, so typing quickly leaves only the latest search alive. Up to 25
     * matches are requested for the URL-encoded text. A null search makes URL building throw,
     * which is only logged, and the callback is not called.
     */
    public void searchStops(String search, StopsCallback callback) {
        cancelPendingRequests();
        ArrayList<Stop> stops = new ArrayList<>();
        try {
            String url = appContext.getString(R.string.api_baseurl) + "/stops.json?apitoken=" + apiToken + "&maxNo=25" + "&search=" + URLEncoder.encode(search, "UTF-8");

            addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
                    new Response.Listener<>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                Log.d("Data", "Search Stops" + response);
                                JSONArray arr = response.getJSONArray("result");
                                for (int i = 0; i < arr.length(); ++i) {
                                    Stop stop = new Stop(arr.getJSONObject(i));
                                    stops.add(stop);
                                }

                            } catch (JSONException e) {
                                Log.e("Data", "Search Stops JSON EXCEPTION: " + response, e);
                            }
                            callback.onResult(stops);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Data", "Search Stops", error);
                    callback.onResult(stops);
                }
            }));
        } catch (Exception e) {
            Log.e("Data", "Error loading stops", e);
        }
    }
}
