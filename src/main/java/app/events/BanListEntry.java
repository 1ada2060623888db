/*
 * An immutable value holding one ban-list entry. It is built either from the five values or from
 * one JSON object of the backend's answer, and it is read back through plain getters.
 */
package app.events;

import org.json.JSONObject;

/**
 * An entry of the e-ticket ban list: what is banned (TYPE_RECORD a card's application record,
 * TYPE_INFO a ticket on it), the organisation that issued it, its number, its position on the
 * card and the ban's mode.
 */
public class BanListEntry {

    public static final int TYPE_RECORD = 1;
    public static final int TYPE_INFO = 2;

    private final int type;
    private final int identifierNumber;
    /**
     * A long, because entry_number is read with optLong.
     */
    private final long value;
    private final int position;
    private final int mode;

    public BanListEntry(int type, int identifierNumber, long value, int position, int mode) {
        this.type = type;
        this.identifierNumber = identifierNumber;
        this.value = value;
        this.position = position;
        this.mode = mode;
    }

    /**
     * An entry of the backend's answer, e.g. {"entry_type":2,"kvp_id":4711,"entry_number":1000002,
     * "sync_number":6,"mode":1}.
     */
    public BanListEntry(JSONObject json) {
        // kvp_id becomes the identifier, entry_number the value and sync_number the position;
        // optInt and optLong give 0 for a missing or non-numeric key, so a partial object still
        // yields an entry.
        this(json.optInt("entry_type"), json.optInt("kvp_id"), json.optLong("entry_number"),
                json.optInt("sync_number"), json.optInt("mode"));
    }

    public int getType() {
        return type;
    }

    public int getIdentifierNumber() {
        return identifierNumber;
    }

    public long getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }
}
