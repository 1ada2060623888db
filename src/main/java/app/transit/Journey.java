/*
 * Holds one journey entry built from a JSON object: its product, stop, track, route text, date and
 * rt date, notes and four boolean flags, and it passes this between Android components as a
 * Parcel. The JSON constructor reads each part only when its key is present. When there is no
 * flags object, it derives the notes, warning and bike flags from the parsed LegNote list.
 * writeToParcel and the private Parcel constructor share one fixed field order, and the nested
 * Product, Stop and LegNote values use their own Parcelable code.
 */
package app.transit;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class to store information about one journey
 */
public class Journey implements Parcelable {
    public static final Creator CREATOR = new Creator() {
        @Override
        public Journey createFromParcel(Parcel source) {
            return new Journey(source);
        }

        @Override
        public Journey[] newArray(int size) {
            return new Journey[size];
        }
    };
    private Product product;
    private Stop stop;
    private String track;
    private String rtTrack;
    private String routeInfo;
    private String refId;
    private Date date;
    private Date rtDate;
    private boolean rufbus;
    private boolean fahrradbus;
    private boolean hasNotes;
    private boolean warning;
    private ArrayList notes;

    /**
     * Reads in the order writeToParcel writes; product and stop are read with their own class
     * loaders so the Parcel can instantiate them.
     */
    private Journey(Parcel parcel) {
        this.product = parcel.readParcelable(Product.class.getClassLoader());
        this.stop = parcel.readParcelable(Stop.class.getClassLoader());

        this.track = parcel.readString();
        this.rtTrack = parcel.readString();
        this.routeInfo = parcel.readString();
        this.refId = parcel.readString();
        // A stored 0, which is written for a null date, leaves the field null.
        long dateMillis = parcel.readLong();
        if (dateMillis > 0L) {
            this.date = new Date(dateMillis);
        }

        long rtDateMillis = parcel.readLong();
        if (rtDateMillis > 0L) {
            this.rtDate = new Date(rtDateMillis);
        }

        // Booleans arrive as ints, where any positive value means true.
        this.rufbus = parcel.readInt() > 0;
        this.fahrradbus = parcel.readInt() > 0;
        this.hasNotes = parcel.readInt() > 0;
        this.warning = parcel.readInt() > 0;
        // The list is created before readTypedList fills it, so notes is never null after
        // unparcelling.
        this.notes = new ArrayList();
        parcel.readTypedList(this.notes, LegNote.CREATOR);
    }

    public Journey(JSONObject json) {
        // The day and time values are joined with a space before parsing, so together they must
        // match this pattern.
        DateFormat df = new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.GERMAN);

        // Any exception, such as a date that fails to parse, is logged and skips every later step,
        // which leaves notes null and product, stop, flags and refId unset.
        try {
            if (json.has("track")) {
                this.track = json.getString("track");
            }

            if (json.has("rtTrack")) {
                this.rtTrack = json.getString("rtTrack");
            }

            if (json.has("routeInfo")) {
                this.routeInfo = json.getString("routeInfo").trim();
            }

            // A date is set only when both its day key and its time key exist.
            if (json.has("date") && json.has("time")) {
                this.date = df.parse(String.format("%s %s", json.getString("date"), json.getString("time")));
            }

            if (json.has("rtDate") && json.has("rtTime")) {
                this.rtDate = df.parse(String.format("%s %s", json.getString("rtDate"), json.getString("rtTime")));
            }

            this.notes = new ArrayList();
            if (json.has("notes")) {
                JSONArray allNotes = json.getJSONArray("notes");

                for (int i = 0; i < allNotes.length(); ++i) {
                    this.notes.add(new LegNote(allNotes.getJSONObject(i)));
                }
            }

            if (json.has("product")) {
                this.product = new Product(json.getJSONObject("product"));
            }

            if (json.has("stop")) {
                this.stop = new Stop(json.getJSONObject("stop"));
            }

            if (json.has("flags")) {
                JSONObject flags = json.getJSONObject("flags");
                if (flags.has("rufbus")) {
                    this.rufbus = flags.getBoolean("rufbus");
                }

                if (flags.has("fahrradbus")) {
                    this.fahrradbus = flags.getBoolean("fahrradbus");
                }

                if (flags.has("notes")) {
                    this.hasNotes = flags.getBoolean("notes");
                }

                if (flags.has("warning")) {
                    this.warning = flags.getBoolean("warning");
                }
            } else {
                // Without flags, derive them from the notes
                this.hasNotes = this.notes.size() > 0;
                // No note type maps to rufbus, so it stays false on this path.
                this.rufbus = false;
                this.warning = false;
                this.fahrradbus = false;

                LegNote note;
                // The body reads a note and ORs its warning into the flag, then the update clause
                // ORs fahrradbus for that same note; e.g. a warning note followed by a FAHHRAD
                // note sets both flags to true.
                for (Iterator noteIterator = this.notes.iterator(); noteIterator.hasNext(); this.fahrradbus |= note.type == LegNote.NoteType.FAHHRAD) {
                    note = (LegNote) noteIterator.next();
                    this.warning |= note.getWarning();
                }
            }

            if (json.has("refId")) {
                this.refId = json.getString("refId");
            }

        } catch (Exception e) {
            Log.e("Journey", "Wrong JSON format", e);
        }
    }

    public Date getDate() {
        return this.date;
    }

    public String getRefId() {
        return this.refId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getRouteInfo() {
        return this.routeInfo;
    }

    public Date getRtDate() {
        return this.rtDate;
    }

    public Stop getStop() {
        return this.stop;
    }

    public String getTrack() {
        return this.track;
    }

    public Product getProduct() {
        return this.product;
    }

    public boolean isCancelled() {
        return false;
    }

    public boolean isBikeAllowed() {
        return this.fahrradbus;
    }

    public boolean hasNotesFlag() {
        return this.hasNotes;
    }

    public boolean isOnCallBus() {
        return this.rufbus;
    }

    public boolean hasWarning() {
        return this.warning;
    }

    /**
     * The order must match the Parcel constructor; null dates are written as 0 and booleans as 1
     * or 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.stop, flags);
        dest.writeString(this.track);
        dest.writeString(this.rtTrack);
        dest.writeString(this.routeInfo);
        dest.writeString(this.refId);
        dest.writeLong(this.date != null ? this.date.getTime() : 0L);
        dest.writeLong(this.rtDate != null ? this.rtDate.getTime() : 0L);
        dest.writeInt(this.rufbus ? 1 : 0);
        dest.writeInt(this.fahrradbus ? 1 : 0);
        dest.writeInt(this.hasNotes ? 1 : 0);
        dest.writeInt(this.warning ? 1 : 0);
        dest.writeTypedList(this.notes);
    }
}
