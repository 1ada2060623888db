/*
 * Builds one journey result from a JSON object. Each entry of "legs" becomes a Leg, and the first
 * and last legs supply the scheduled and realtime departure and arrival plus the origin and
 * destination, while the legs' distances are summed. Optional "info", "notes" and "flags" objects
 * then refine the transfer count, price, ticket types and the boolean flags; without "flags",
 * warning and bikeBus are derived from the parsed notes. As legs are appended, each earlier leg is
 * given the next leg's departure times as its walk end and start. A parsing error is logged, and
 * the object keeps whatever was set before it.
 */
package app.transit;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Connection {
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
    public Date departure;
    public Date realtimeDeparture;
    public Date arrival;
    public Date realtimeArrival;
    public double price;
    /**
     * Raw list whose elements are Leg objects in the order of the JSON "legs" array; every method
     * below casts them back to Leg.
     */
    public ArrayList legs;
    public String ticketUrl;
    private ArrayList ticketPrices;
    private ArrayList notes;
    public Stop origin;
    public Stop destination;
    public int transfers;
    public int distance;
    public boolean rufbus;
    public boolean kleinbus;
    public boolean bikeBus;
    public boolean hasNotes;
    public boolean warning;
    public boolean accessible;
    public boolean otherDay;

    /**
     * Every step sits in one try block, so a missing or mistyped key stops parsing at that point.
     * The lists are created first so they are never null, even when parsing fails early.
     */
    public Connection(JSONObject connection) {
        legs = new ArrayList();
        ticketPrices = new ArrayList();
        notes = new ArrayList();

        try {
            JSONArray legsArr = connection.getJSONArray("legs");

            for (int i = 0; i < legsArr.length(); i++) {
                Leg currentLeg = new Leg(legsArr.getJSONObject(i));

                // Before a leg is appended, the leg before it gets walkEnd set to this leg's
                // scheduled departure and walkStart set to this leg's realtime departure. The last
                // leg is never given either value, so its walk duration stays 0.
                if(legs.size() > 0) {
                    ((Leg)legs.get(legs.size() - 1)).setWalkEnd(currentLeg.getDeparture());
                    ((Leg)legs.get(legs.size() - 1)).setWalkStart(currentLeg.getRealtimeDeparture());
                }
                legs.add(currentLeg);
            }

            // With an empty "legs" array, the dates and stops stay null and transfers and distance
            // stay 0, which makes the duration and delay methods return 0.
            if (legs.size() > 0) {
                departure = ((Leg) legs.get(0)).getDeparture();
                realtimeDeparture = ((Leg)legs.get(0)).getRealtimeDeparture();
                arrival = ((Leg) legs.get(legs.size() - 1)).getArrival();
                realtimeArrival = ((Leg) legs.get(legs.size() - 1)).getRealtimeArrival();
                origin = ((Leg) legs.get(0)).getOrigin();
                destination = ((Leg) legs.get(legs.size() - 1)).getDestination();
                // Counts every leg boundary, walking legs included, so three legs give 2. A
                // "numTransfers" value under "info" replaces this count.
                transfers = legs.size() - 1;

                // Sum of each leg's distance; legs without a "distance" key add 0.
                distance = 0;
                for(Object leg: legs){
                    Leg currentLeg = (Leg) leg;
                    distance += currentLeg.getDistance();
                }
            }

            if (connection.has("info")) {
                JSONObject info = connection.getJSONObject("info");

                if (info.has("numTransfers")) {
                    transfers = info.getInt("numTransfers");
                }

                if (info.has("pricing")) {
                    JSONObject pricing = info.getJSONObject("pricing");
                    // When "price" is absent, price keeps its default of 0.0.
                    if(pricing.has("price")) price = pricing.getDouble("price");
                    if(pricing.has("tickettypes")) {
                        for (int i = 0; i < pricing.getJSONArray("tickettypes").length(); i++) {
                            // Each ticket type object becomes one TicketPrice, kept in the same
                            // order as in the JSON.
                            ticketPrices.add(new TicketPrice(pricing.getJSONArray("tickettypes").getJSONObject(i)));
                        }
                    }
                    if(pricing.has("buyTicketUrl")) {
                        ticketUrl = pricing.getString("buyTicketUrl");
                    }
                }
            }

            if(connection.has("notes")){
                JSONArray notesArr = connection.getJSONArray("notes");

                for(int i = 0; i < notesArr.length(); i++){
                    notes.add(new LegNote(notesArr.getJSONObject(i)));
                }
            }

            // When "flags" is present, only the keys it contains are copied, and every missing key
            // leaves that field false; the notes are not consulted at all in this branch.
            if(connection.has("flags")){
                JSONObject flags = connection.getJSONObject("flags");
                if(flags.has("rufbus")){
                    rufbus = flags.getBoolean("rufbus");
                }
                if(flags.has("kleinbus")){
                    kleinbus = flags.getBoolean("kleinbus");
                }
                if(flags.has("fahrradbus")){
                    bikeBus = flags.getBoolean("fahrradbus");
                }
                if(flags.has("notes")){
                    hasNotes = flags.getBoolean("notes");
                }
                if(flags.has("warning")){
                    warning = flags.getBoolean("warning");
                }
                if(flags.has("accessible")){
                    accessible = flags.getBoolean("accessible");
                }
                if(flags.has("otherDay")){
                    otherDay = flags.getBoolean("otherDay");
                }
            }else{
                // With no "flags" object, hasNotes is true when at least one note was parsed.
                // warning becomes true if any note has a warning, and bikeBus if any note is of
                // type FAHHRAD. rufbus, kleinbus, accessible and otherDay stay false.
                hasNotes = notes.size() > 0;
                rufbus = false;
                kleinbus = false;
                warning = false;
                bikeBus = false;
                accessible = false;
                otherDay = false;

                for (Object note: notes) {
                    LegNote currentNote = (LegNote) note;
                    warning |= currentNote.getWarning();
                    bikeBus |= currentNote.getType() == LegNote.NoteType.FAHHRAD;
                }
            }
        } catch (Exception ex) {
            Log.e("Result", "JSON-Format ungültig", ex);
        }
    }

    public long getDurationMinutes() {
        if(arrival != null && departure != null) {
            // Uses scheduled times only and rounds any partial minute up, so 61 minutes 30 seconds
            // gives 62. Returns 0 when either time is missing.
            return Math.round(Math.ceil((arrival.getTime() - departure.getTime()) / (60 * 1000.0f)));
        }else{
            return 0;
        }
    }

    /**
     * Returns the origin of the first leg that is not WALK, skipping any walking at the start, or
     * null when every leg is WALK or there are none.
     */
    public Stop getFirstStop() {
        for (int i = 0; i < legs.size(); i++) {
            Leg leg = (Leg) legs.get(i);
            if (!leg.getType().equals(Leg.LegType.WALK)) {
                return leg.getOrigin();
            }
        }
        return null;
    }

    /**
     * Scans from the end and returns the destination of the last leg that is not WALK, or null
     * when every leg is WALK or there are none.
     */
    public Stop getLastStop() {
        for (int i = legs.size() - 1; i >= 0; i--) {
            Leg leg = (Leg) legs.get(i);
            if (!leg.getType().equals(Leg.LegType.WALK)) {
                return leg.getDestination();
            }
        }
        return null;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it show up in this object.
     */
    public ArrayList getTicketPrices() {
        return ticketPrices;
    }

    /**
     * Minutes between the realtime and scheduled departure. The long division by 60000 already
     * drops the seconds, so 90 seconds late gives 1. Returns 0 when either time is missing.
     */
    public int getDepartureDelay(){
        if(realtimeDeparture != null && departure != null)
            return (int) Math.floor((realtimeDeparture.getTime() - departure.getTime())/(60*1000));
        else
            return 0;
    }

    /**
     * Same calculation as the departure delay, using the arrival times.
     */
    public int getArrivalDelay(){
        if(realtimeArrival != null && arrival != null)
            return (int) Math.floor((realtimeArrival.getTime() - arrival.getTime())/(60*1000));
        else
            return 0;
    }
}
