/*
 * Turns a JSON text into one list entry per array index, keeping non-object elements as nulls so
 * positions stay aligned; list types such as TicketTypeList drop those nulls.
 */
package data;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads a JSON array of objects. An element that is no object gives a null entry; a payload that
 * is no JSON array gives null.
 */
public final class JsonArrayParser {

    private JsonArrayParser() {
    }

    public static ArrayList<JSONObject> parse(String payload) {
        if (payload == null) {
            return null;
        }
        try {
            JSONArray array = new JSONArray(payload);
            ArrayList<JSONObject> objects = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // optJSONObject gives null for an element that is no object, so [{}, 3] yields an
                // object and a null.
                objects.add(array.optJSONObject(i));
            }
            return objects;
        } catch (JSONException e) {
            return null;
        }
    }
}
