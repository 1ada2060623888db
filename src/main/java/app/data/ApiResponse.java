/*
 * Wraps a raw response string and turns a JSON envelope with a "message" field and optional "data"
 * into a list of JSON objects. parseItems is static and does not read the payload field.
 */
package app.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class ApiResponse {
    public String payload;

    public ApiResponse(String payload) {
        this.payload = payload;
    }

    /**
     * Returns an empty list for message "not found". For "success" with "data" it returns the
     * array's objects or the single object. It returns null for a null payload, unparseable JSON
     * or any other message.
     */
    public static ArrayList<JSONObject> parseItems(String payload) {
        if (payload == null) {
            return null;
        }

        try {
            ArrayList<JSONObject> results = new ArrayList<JSONObject>();
            JSONObject jsonObject = new JSONObject(payload);
            String message = jsonObject.optString("message");
            if (message == null) {
                return null;
            }

            if (message.equals("not found")) {
                return results;
            }

            if (message.equals("success") && jsonObject.has("data")) {
                Object data = jsonObject.opt("data");
                // A non-object array element throws in getJSONObject, so the catch below makes the
                // whole result null rather than partial. Data of any other type gives an empty
                // list.
                if (data instanceof JSONArray) {
                    JSONArray dataArray = (JSONArray) data;
                    for (int j = 0; j < dataArray.length(); ++j) {
                        JSONObject item = dataArray.getJSONObject(j);
                        results.add(item);
                    }
                }
                else if (data instanceof JSONObject) {
                    JSONObject item = (JSONObject) data;
                    results.add(item);
                }

                return results;
            }
        }
        catch(Exception e) {}

        return null;
    }

    public String getPayload() {
        return this.payload;
    }
}
