/*
 * Maps one backend JSON object onto the public fields of a price level, using the same keys as an
 * area.
 */
package tariff;

import org.json.JSONObject;

import app.data.ChangeRecord;

/**
 * A price level of the e-ticket master data (table pricelevel), as the backend sends it.
 */
public class PriceLevelItem extends ChangeRecord {

    public int number;
    public int organisationId;
    public String nameShort;
    public String nameLong;
    public int status;

    public PriceLevelItem(JSONObject json) {
        // Missing keys become 0 or an empty string, so status is 0 when the backend omits it.
        super(json);
        number = json.optInt("number");
        organisationId = json.optInt("organisation_id");
        nameShort = json.optString("name_short");
        nameLong = json.optString("name_long");
        status = json.optInt("status");
    }
}
