/*
 * Models one part of a journey, either a vehicle ride (JNY) or a walk (WALK, which also covers
 * "TRSF"), parsed from a JSON object or rebuilt from a Parcel. The JSON constructor reads the
 * origin and destination stops with their scheduled and realtime times, the product, the notes,
 * the intermediate stops and the flags. When "flags" is absent, the warning and bikeBus values are
 * derived from the notes. writeToParcel and the private Parcel constructor must handle the fields
 * in the same order. walkEnd and walkStart are not read from JSON and are only set through their
 * setters, which Connection calls.
 */
package app.transit;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.prilario.wrapper.KomBus.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Leg implements Parcelable {
    /**
     * Parses the "date" and "time" strings joined by a space, in the form day.month.year
     * hours:minutes.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);
    /**
     * Lets Android rebuild a Leg, or an array of them, from a Parcel through the private
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public Leg createFromParcel(Parcel in) {
            return new Leg(in);
        }
        public Leg[] newArray(int size) {
            return new Leg[size];
        }
    };
    /**
     * Stays null after JSON parsing when "type" is none of WALK, TRSF or JNY, because the switch
     * below has no default.
     */
    private LegType type;
    private Stop origin;
    private Stop destination;
    private Date departure;
    private Date arrival;
    private Date realtimeArrival;
    private Date realtimeDeparture;
    /**
     * walkEnd and walkStart are filled in from the following leg's departure and realtime
     * departure through the setters below.
     */
    private Date walkEnd;
    private Date walkStart;
    private Product product;
    private String reference;
    private String busPosToken;
    private String direction;
    private int distance;
    private ArrayList<LegNote> notes;
    private ArrayList<Stop> stops;
    private boolean rufbus;
    private boolean kleinbus;
    private boolean bikeBus;
    private boolean hasNotes;
    private boolean warning;
    private boolean accessible;

    public enum LegType {
        JNY, WALK, EMPTY
    }

    /**
     * Creates a placeholder leg of type EMPTY. Every other field is left null, including the notes
     * and stops lists.
     */
    public Leg() {
        type = LegType.EMPTY;
    }

    private Leg(Parcel in) {
        int typeOrdinal = in.readInt();
        // -1 marks a type that was null when written; any other value is an index into
        // LegType.values().
        type = typeOrdinal >= 0 ? LegType.values()[typeOrdinal] : null;

        origin = in.readParcelable(Stop.class.getClassLoader());
        destination = in.readParcelable(Stop.class.getClassLoader());

        long departureMillis = in.readLong();
        // A stored value of 0 or less stands for a missing date and is turned back into null. The
        // same rule applies to the five dates that follow.
        departure = departureMillis > 0 ? new Date(departureMillis) : null;

        long arrivalMillis = in.readLong();
        arrival = arrivalMillis > 0 ? new Date(arrivalMillis) : null;

        long realtimeDepartureMillis = in.readLong();
        realtimeDeparture = realtimeDepartureMillis > 0 ? new Date(realtimeDepartureMillis) : null;

        long realtimeArrivalMillis = in.readLong();
        realtimeArrival = realtimeArrivalMillis > 0 ? new Date(realtimeArrivalMillis) : null;

        long walkEndMillis = in.readLong();
        walkEnd = walkEndMillis > 0 ? new Date(walkEndMillis) : null;

        long walkStartMillis = in.readLong();
        walkStart = walkStartMillis > 0 ? new Date(walkStartMillis) : null;

        product = in.readParcelable(Product.class.getClassLoader());
        reference = in.readString();
        busPosToken = in.readString();
        direction = in.readString();

        distance = in.readInt();
        // Booleans travel as ints, where 1 means true and 0 means false.
        rufbus = in.readInt() > 0;
        kleinbus = in.readInt() > 0;
        bikeBus = in.readInt() > 0;
        hasNotes = in.readInt() > 0;
        warning = in.readInt() > 0;
        accessible = in.readInt() > 0;

        notes = new ArrayList<>();
        // The lists are created before reading, because readTypedList fills an existing list.
        in.readTypedList(notes, LegNote.CREATOR);
        stops = new ArrayList<>();
        in.readTypedList(stops, Stop.CREATOR);
    }

    /**
     * "origin" and "destination" are read with getJSONObject, which throws when either key is
     * missing. That exception is caught at the end, so later fields stay unset while the lists
     * created first stay empty rather than null.
     */
    public Leg(JSONObject leg) {
        notes = new ArrayList<>();
        stops = new ArrayList<>();

        try {
            JSONObject originObj = leg.getJSONObject("origin");
            origin = new Stop(originObj);
            // A scheduled time is set only when both its date and time keys exist. Realtime values
            // are optional and stay null when absent.
            if (originObj.has("date") && originObj.has("time")) {
                departure = dateFormat.parse(String.format("%s %s", originObj.getString("date"), originObj.getString("time")));
            }
            if(originObj.has("rtDate") && originObj.has("rtTime")) {
                realtimeDeparture = dateFormat.parse(String.format("%s %s", originObj.getString("rtDate"), originObj.getString("rtTime")));
            }

            JSONObject destinationObj = leg.getJSONObject("destination");
            destination = new Stop(destinationObj);
            if (destinationObj.has("date") && destinationObj.has("time")) {
                arrival = dateFormat.parse(String.format("%s %s", destinationObj.getString("date"), destinationObj.getString("time")));
            }
            if(destinationObj.has("rtDate") && destinationObj.has("rtTime")) {
                realtimeArrival = dateFormat.parse(String.format("%s %s", destinationObj.getString("rtDate"), destinationObj.getString("rtTime")));
            }

            if (leg.has("product")) {
                product = new Product(leg.getJSONObject("product"));
            }

            // "WALK" and "TRSF" both map to WALK, so a transfer is handled as walking by getIcon
            // and getWalkDuration.
            switch (leg.getString("type")) {
                case "WALK":
                case "TRSF":
                    type = LegType.WALK;
                    break;
                case "JNY":
                    type = LegType.JNY;
                    break;
            }

            if (leg.has("distance")) {
                distance = leg.getInt("distance");
            } else {
                distance = 0;
            }

            if (leg.has("notes")) {
                JSONArray notesArr = leg.getJSONArray("notes");
                Log.i("Leg", "Notes: " + notesArr);
                for (int i = 0; i < notesArr.length(); i++) {
                    notes.add(new LegNote(notesArr.getJSONObject(i)));
                }
            }

            // When "flags" is present, only the keys it contains are copied and missing ones stay
            // false. Unlike Connection, there is no "otherDay" flag here.
            if (leg.has("flags")) {
                JSONObject flags = leg.getJSONObject("flags");
                if (flags.has("rufbus")) {
                    rufbus = flags.getBoolean("rufbus");
                }
                if (flags.has("kleinbus")) {
                    kleinbus = flags.getBoolean("kleinbus");
                }
                if (flags.has("fahrradbus")) {
                    bikeBus = flags.getBoolean("fahrradbus");
                }
                if (flags.has("notes")) {
                    hasNotes = flags.getBoolean("notes");
                }
                if (flags.has("accessible")) {
                    accessible = flags.getBoolean("accessible");
                }
                if (flags.has("warning")) {
                    warning = flags.getBoolean("warning");
                }
            } else {
                // With no "flags", hasNotes is true when any note was parsed. warning and bikeBus
                // become true if any note has a warning or is of type FAHHRAD.
                hasNotes = notes.size() > 0;
                rufbus = false;
                kleinbus = false;
                warning = false;
                bikeBus = false;
                accessible = false;

                for (LegNote note: notes) {
                    warning |= note.getWarning();
                    bikeBus |= note.getType() == LegNote.NoteType.FAHHRAD;
                }
            }

            if (leg.has("stops")) {
                JSONArray stopsArray = leg.getJSONArray("stops");
                Log.i("Stops", "Stop: " + stopsArray);
                // Starts at index 1 and stops one entry short of the end, leaving out the first
                // and last entries. A five-entry array keeps entries 1 to 3, and an array of two
                // or fewer keeps none.
                for (int i = 1; i < stopsArray.length() - 1; i++) {
                    stops.add(new Stop(stopsArray.getJSONObject(i)));
                }
            }

            if (leg.has("ref")) {
                reference = leg.getString("ref");
            }

            if (leg.has("buspostoken")) {
                busPosToken = leg.getString("buspostoken");
            }

            if (leg.has("direction")) {
                direction = leg.getString("direction");
            }

        } catch (Exception ex) {
            Log.e("Leg", "Wrong JSON format", ex);
        }
    }

    public boolean getWarning() {
        return warning;
    }

    public void setWalkStart(Date walkStart) {
        this.walkStart = walkStart;
    }

    public void setWalkEnd(Date walkEnd) {
        this.walkEnd = walkEnd;
    }

    public boolean isArrivalDelayed(){
        // True whenever a realtime arrival exists and differs from the scheduled one. This
        // includes arriving early and the case where the scheduled arrival is null.
        return (realtimeArrival!=null && !realtimeArrival.equals(arrival));
    }

    public boolean isDepartureDelayed(){
        // True whenever a realtime departure exists and differs from the scheduled one, whether
        // later or earlier, or when no scheduled departure is set.
        return (realtimeDeparture!=null && !realtimeDeparture.equals(departure));
    }

    public LegType getType(){return type;}
    public String getBusPosToken() {return busPosToken;}
    public String getDirection() {return direction;}
    public int getDistance() {return distance;}

    public Stop getOrigin() {
        return origin;
    }

    public Stop getDestination() {return destination;}

    /**
     * WALK legs get the walking drawable. Any other type asks the product for its icon, which
     * needs the JSON to have included "product".
     */
    public int getIcon(){
        if(getType() == LegType.WALK){
            return R.drawable.ic_walking;
        }else {
            return getProduct().getIconRes();
        }
    }

    public ArrayList<LegNote> getNotes() {return notes;}

    public Product getProduct() {
        return product;
    }

    public Date getRealtimeDeparture() {return realtimeDeparture;}
    public Date getRealtimeArrival() {return realtimeArrival;}

    public String getReference() {
        return reference;
    }

    public ArrayList<Stop> getStops() {
        return stops;
    }

    public Date getDeparture() {return departure;}
    public Date getArrival() {return arrival;}

    /**
     * Only WALK legs with walkEnd and a departure set return a value. It counts from this leg's departure to
     * walkEnd, which Connection sets to the next leg's scheduled departure, in whole minutes
     * rounded up.
     */
    public long getWalkDuration() {
        if(type == LegType.WALK && walkEnd != null && departure != null) {
            return Math.round(Math.ceil((walkEnd.getTime() - departure.getTime()) / (60 * 1000.0f)));
        }else{
            return 0;
        }
    }

    public long getDurationMinutes() {
        if(arrival != null && departure != null) {
            // Uses scheduled times and rounds any partial minute up, so 10 minutes 1 second gives
            // 11. Returns 0 when either time is missing.
            return Math.round(Math.ceil((arrival.getTime() - departure.getTime()) / (60 * 1000.0f)));
        }else{
            return 0;
        }
    }

    public boolean getAccessible(){return accessible;}
    public boolean getBikeBus(){return bikeBus;}
    public boolean getKleinbus(){return kleinbus;}
    public boolean getHasNotes(){return hasNotes;}
    public boolean getRufbus(){return rufbus;}

    /**
     * Returns 0, meaning no special objects such as file descriptors are part of the parcelled
     * data.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the parcel constructor. Null dates are written as 0, a null type as -1.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type != null ? type.ordinal() : -1);

        dest.writeParcelable(origin, flags);
        dest.writeParcelable(destination, flags);

        dest.writeLong(departure != null ? departure.getTime() : 0);
        dest.writeLong(arrival != null ? arrival.getTime() : 0);
        dest.writeLong(realtimeDeparture != null ? realtimeDeparture.getTime() : 0);
        dest.writeLong(realtimeArrival != null ? realtimeArrival.getTime() : 0);
        dest.writeLong(walkEnd != null ? walkEnd.getTime() : 0);
        dest.writeLong(walkStart != null ? walkStart.getTime() : 0);

        dest.writeParcelable(product, flags);
        dest.writeString(reference);
        dest.writeString(busPosToken);
        dest.writeString(direction);

        dest.writeInt(distance);
        dest.writeInt(rufbus ? 1 : 0);
        dest.writeInt(kleinbus ? 1 : 0);
        dest.writeInt(bikeBus ? 1 : 0);
        dest.writeInt(hasNotes ? 1 : 0);
        dest.writeInt(warning ? 1 : 0);
        dest.writeInt(accessible ? 1 : 0);

        // Notes and stops are written last and read back with LegNote.CREATOR and Stop.CREATOR in
        // the same order.
        dest.writeTypedList(notes);
        dest.writeTypedList(stops);
    }
}
