/*
 * Maps one backend JSON object onto the public fields of a relation, after ChangeRecord has read
 * its own keys.
 */
package tariff;

import org.json.JSONObject;

import app.data.ChangeRecord;

/**
 * A relation of the e-ticket master data (table relation): origin, destination, via and its
 * areas, as the backend sends it.
 */
public class RelationItem extends ChangeRecord {

    public int number;
    public int organisationId;
    public String origin;
    public String destination;
    public String via;
    public String areaList;
    public int status;

    public RelationItem(JSONObject json) {
        super(json);
        number = json.optInt("number");
        organisationId = json.optInt("organisation_id");
        origin = json.optString("origin");
        destination = json.optString("destination");
        via = json.optString("via");
        // area_list is kept as the raw text the backend sent; nothing here splits it into area
        // numbers, and a missing key gives an empty string.
        areaList = json.optString("area_list");
        status = json.optInt("status");
    }
}
