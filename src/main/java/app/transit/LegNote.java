/*
 * Holds one note attached to a leg or connection: title, text, an optional from/to pair, a warning
 * flag and a NoteType. It is built from JSON, where the "type" string selects the NoteType and a
 * "baustelle" type forces a warning. It also travels through a Parcel; writeToParcel and the
 * Parcel constructor use the same field order, starting with the type ordinal.
 */
package app.transit;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import org.json.JSONObject;

public class LegNote implements Parcelable {
    /**
     * Lets Android rebuild a LegNote, or an array of them, from a Parcel through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public LegNote createFromParcel(Parcel in) {
            return new LegNote(in);
        }
        public LegNote[] newArray(int size) {
            return new LegNote[size];
        }
    };

    public enum NoteType {
        BAUSTELLE, FAHHRAD, REALTIME, INFO;
    }

    String text;
    String title;
    String from;
    String to;
    NoteType type;
    /**
     * code is never read from JSON, so it stays 0 unless it comes from a Parcel.
     */
    int code;
    boolean warning;

    public LegNote(Parcel in){
        // The first int is the NoteType ordinal written by writeToParcel and is used directly as
        // an index into NoteType.values().
        type = NoteType.values()[in.readInt()];

        title = in.readString();
        text = in.readString();
        warning = in.readInt() > 0;
        code = in.readInt();
        from = in.readString();
        to = in.readString();
    }

    public LegNote(JSONObject resultNote) {
        try {
            if (resultNote.has("title")) {
                title = resultNote.getString("title");
            }

            if (resultNote.has("text")) {
                text = resultNote.getString("text");
            }

            if (resultNote.has("from")) {
                from = resultNote.getString("from");
            }

            if (resultNote.has("to")) {
                to = resultNote.getString("to");
            }

            // warning is set before the type switch so that a "baustelle" type can override it to
            // true even when the JSON says false.
            if (resultNote.has("warning")) {
                warning = resultNote.getBoolean("warning");
            } else {
                warning = false;
            }

            if (resultNote.has("type")) {
                // Only three type strings are recognised; any other string, or a missing "type",
                // gives INFO.
                switch (resultNote.getString("type")) {
                    case "baustelle":
                        type = NoteType.BAUSTELLE;
                        warning = true;
                        break;
                    case "realtime":
                        type = NoteType.REALTIME;
                        break;
                    case "fahhrad_bus":
                        type = NoteType.FAHHRAD;
                        break;
                    default:
                        type = NoteType.INFO;
                }
            } else {
                type = NoteType.INFO;
            }
        } catch (Exception ex) {
            Log.e("Leg", "Wrong JSON format", ex);
        }
    }

    public String getText() {
        return text;
    }
    public String getTitle() {
        return title;
    }

    public NoteType getType(){
        return type;
    }
    public boolean getWarning(){return warning;}

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.ordinal());

        dest.writeString(title);
        dest.writeString(text);
        dest.writeInt(warning ? 1 : 0);
        dest.writeInt(code);
        dest.writeString(from);
        dest.writeString(to);
    }
}
