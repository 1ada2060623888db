/*
 * Base class holding a record's numeric type and change timestamp, built either from values or
 * from a JSON object.
 */
package app.data;

import org.json.JSONObject;

public abstract class ChangeRecord {
    public int type;
    public String changedTs;

    public ChangeRecord(int type, String changedTs) {
        this.type = type;
        this.changedTs = changedTs;
    }

    public ChangeRecord(JSONObject json) {
        // Missing keys fall back to optInt's 0 and optString's empty string.
        this.type = json.optInt("type");
        this.changedTs = json.optString("changed_ts");
    }

    public int getType() {
        return this.type;
    }
}
