/*
 * Models a place a trip can start, end or pass through: a station, an address or the device's
 * current position, with optional scheduled and realtime times and tracks. A Stop comes from an
 * '@'-separated id string, from a JSON object, or from a parcel; toJSON writes back id, label,
 * favorite and type, which the JSON constructor reads again. Equality and hashing use only the id,
 * and compareTo orders by favorite flag and then by label.
 */
package app.transit;

import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.prilario.wrapper.KomBus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class Stop implements Comparable, Parcelable {
    private String stopId;
    private StopType type;
    private String label;
    private String track, realtimeTrack;
    private final int sortOrder = 0;
    private Date arrival, rtArrival;
    private Date departure, rtDeparture;
    private boolean favorite;
    private double latitude = 0, longitude = 0;
    /**
     * Parses dates as "dd.MM.yyyy HH:mm", so the JSON date and time fields are joined with a space
     * before parsing; each Stop has its own instance.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

    /**
     * A null id makes a current-position stop with a fixed label. Otherwise pair A=1 gives STATION
     * and A=2 ADRESS, O= gives the label, and X= and Y= are integer micro-degrees: "X=9123456"
     * yields longitude 9.123456. A non-numeric X or Y throws NumberFormatException out of the
     * constructor; absent keys leave type and label null and coordinates 0.
     */
    public Stop(String id) {
        stopId = id;
        if (id == null) {
            type = StopType.CURRENT;
            label = "Aktuelle Position";
        } else {
            // the id is a list of KEY=value pairs separated by '@'
            String[] data = id.split("@");
            for (String dat : data) {
                if (dat.startsWith("A=")) {
                    if (dat.replace("A=", "").equals("1")) {
                        type = StopType.STATION;
                    } else if (dat.replace("A=", "").equals("2")) {
                        type = StopType.ADRESS;
                    }
                } else if (dat.startsWith("O=")) {
                    label = dat.replace("O=", "");
                } else if (dat.startsWith("X=")) {
                    longitude = Long.valueOf(dat.replace("X=", "")) / 1E6;
                } else if (dat.startsWith("Y=")) {
                    latitude = Long.valueOf(dat.replace("Y=", "")) / 1E6;
                }
            }
        }
    }

    /**
     * When both "name" and "text" are present, "text" wins because it is read second. A missing or
     * unrecognised "type" gives UNDEFINED. Any parse failure is logged and stops reading, so
     * fields after the failing one stay unset.
     */
    public Stop(JSONObject js) {
        try {
            if (js.has("id"))
                stopId = js.getString("id");
            if (js.has("name"))
                label = js.getString("name");
            if (js.has("text"))
                label = js.getString("text");
            favorite = false;
            if (js.has("favorite"))
            {
                favorite = js.getBoolean("favorite");
            }
            if (js.has("type")) {
                String typ = js.getString("type");
                switch (typ)
                {
                    case "ST": type = StopType.STATION; break;
                    case "ADR": type = StopType.ADRESS; break;
                    case "CUR": type = StopType.CURRENT; break;
                    default: type = StopType.UNDEFINED; break;
                }
            } else {
                type = StopType.UNDEFINED;
            }
            if (js.has("track"))
                track = js.getString("track");
            if (js.has("rtTrack"))
                realtimeTrack = js.getString("rtTrack");
            if (js.has("lat"))
                latitude = js.getDouble("lat");
            if (js.has("lon"))
                longitude = js.getDouble("lon");

            // Scheduled and realtime times are parsed only when both the date key and the time key
            // exist.
            if (js.has("arrDate") && js.has("arrTime")) {
                Log.i("STOP", label + " An: " + String.format("%s %s", js.getString("arrDate"), js.getString("arrTime")));
                arrival = dateFormat.parse(String.format("%s %s", js.getString("arrDate"), js.getString("arrTime")));
            }
            if (js.has("rtArrDate") && js.has("rtArrTime"))
                rtArrival = dateFormat.parse(String.format("%s %s", js.getString("rtArrDate"), js.getString("rtArrTime")));
            if (js.has("depDate") && js.has("depTime")) {
                Log.i("STOP", label + " Ab: " + String.format("%s %s", js.getString("depDate"), js.getString("depTime")));
                departure = dateFormat.parse(String.format("%s %s", js.getString("depDate"), js.getString("depTime")));
            }
            if (js.has("rtDepDate") && js.has("rtDepTime"))
                rtDeparture = dateFormat.parse(String.format("%s %s", js.getString("rtDepDate"), js.getString("rtDepTime")));

            // fall back to the coordinates encoded in the id
            if (stopId != null) {
                String[] data = stopId.split("@");
                for (String dat : data) {
                    // A coordinate is taken from the id only while it is still 0, so JSON "lat"
                    // and "lon" values take precedence; a real coordinate of exactly 0 is also
                    // replaced from the id.
                    if (longitude == 0 && dat.startsWith("X=")) {
                        longitude = Long.valueOf(dat.replace("X=", "")) / 1E6;
                    } else if (latitude == 0 && dat.startsWith("Y=")) {
                        latitude = Long.valueOf(dat.replace("Y=", "")) / 1E6;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("Stop", "Wrong JSON", ex);
        }
    }

    /**
     * Reads back only what writeToParcel writes, in the same order; times and tracks are not
     * carried, so they are null after unparcelling.
     */
    private Stop(Parcel parcel) {
        stopId = parcel.readString();
        label = parcel.readString();
        type = (StopType)parcel.readSerializable();
        latitude = parcel.readDouble();
        longitude = parcel.readDouble();
        favorite = parcel.readInt()==1;
    }

    /**
     * True when a realtime arrival exists and differs from the scheduled one, including when no
     * scheduled arrival was given.
     */
    public boolean hasArrivalChange() {
        return (rtArrival != null && !rtArrival.equals(arrival));
    }

    @Override
    public int compareTo(Object o) {
        Stop s = (Stop) o;
        if (favorite && !s.favorite) return 1;
        if (!favorite && s.favorite) return -1;
        return getLabel().compareTo(s.getLabel());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean hasDepartureChange() {
        return (rtDeparture != null && !rtDeparture.equals(departure));
    }

    public int getSortOrder() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof Stop)) return false;
        // Compares ids through getStopId, which maps null to an empty text, so two stops without
        // id, such as two current-position stops, are equal.
        return getStopId().equals(((Stop)obj).getStopId());
    }

    @Override
    public int hashCode() {
        return getStopId().hashCode();
    }

    /**
     * Only addresses and stations have favorite variants; CURRENT, UNDEFINED and a null type all
     * get the location icon.
     */
    public int getIconRes() {
        if (type == StopType.ADRESS) {
            return favorite ? R.drawable.ic_place_fav : R.drawable.ic_place;
        } else if (type == StopType.STATION) {
            return favorite ? R.drawable.ic_stop_fav : R.drawable.ic_stop;
        } else {
            return R.drawable.ic_location;
        }
    }

    public String getStopId() {
        return stopId == null ? "" : stopId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLabel() {
        return label;
    }

    public Date getRtDeparture() {
        return rtDeparture;
    }

    public Date getRtArrival() {
        return rtArrival;
    }

    public String getRealtimeTrack() {
        return realtimeTrack;
    }

    public Date getDeparture() {
        return departure;
    }

    public Date getArrival() {
        return arrival;
    }

    public String getTrack() {
        return track;
    }

    public StopType getType() {
        return type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean fav) {
        // The current position never becomes a favorite.
        if (type == StopType.CURRENT) return;

        favorite = fav;
    }

    /**
     * A null location keeps the previous coordinates and replaces the label with an error text.
     */
    public void updateLocation(Location loc) {
        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        } else {
            label = "Position konnte nicht ermittelt werden";
        }
    }

    public void setLabel(String s) {
        label = s;
    }

    public JSONObject toJSON() {
        JSONObject stc = new JSONObject();
        try
        {
            stc.put("id", stopId);
            stc.put("text", label);
            stc.put("favorite", favorite);
            // UNDEFINED writes no "type" key, which the JSON constructor reads back as UNDEFINED.
            switch (type)
            {
                case STATION: stc.put("type", "ST"); break;
                case ADRESS: stc.put("type", "ADR"); break;
                case CURRENT: stc.put("type", "CUR"); break;
            }
        }
        catch (Exception ex)
        {
            Log.e("Stop", "Error toJSON()", ex);
        }
        Log.i("JSON", "Stop "+label+" : "+stc);
        return stc;
    }

    /**
     * Android uses this to rebuild a Stop through the private Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public Stop createFromParcel(Parcel in) {
            return new Stop(in);
        }

        public Stop[] newArray(int size) {
            return new Stop[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stopId);
        dest.writeString(label);
        dest.writeSerializable(type);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(favorite?1:0);
    }

    public enum StopType {
        STATION,
        ADRESS,
        CURRENT,
        UNDEFINED

    }
}
