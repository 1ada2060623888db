/*
 * Parses the backend's ban-list answer: ApiResponse.parseItems extracts the JSON items, each item
 * becomes a BanListEntry, and the result keeps both the raw payload and the list.
 */
package app.events;

import org.json.JSONObject;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The backend's answer to a ban-list check: {"message":"success","data":[entries]}, or
 * {"message":"not found"} for no entry.
 */
public class BanListResponse extends ApiResponse {

    private final ArrayList<BanListEntry> entries;

    public BanListResponse(String payload, ArrayList<BanListEntry> entries) {
        super(payload);
        this.entries = entries;
    }

    /**
     * Null for a null or unreadable payload and for any other message.
     */
    public static BanListResponse parse(String payload) {
        ArrayList<JSONObject> items = parseItems(payload);
        if (items == null) {
            return null;
        }
        // Items keep their order, and an empty item list gives a response with no entries rather
        // than null.
        ArrayList<BanListEntry> entries = new ArrayList<>();
        for (JSONObject item : items) {
            entries.add(new BanListEntry(item));
        }
        return new BanListResponse(payload, entries);
    }

    public ArrayList<BanListEntry> getEntries() {
        return entries;
    }
}
