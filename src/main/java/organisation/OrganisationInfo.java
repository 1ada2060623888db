/*
 * Holds one organisation row, filled either column by column from the database or from a backend
 * JSON object; the JSON constructor maps each snake_case key onto the positional constructor,
 * which passes type and changedTs to ChangeRecord and keeps the rest in public fields.
 */
package organisation;

import org.json.JSONObject;

import app.data.ChangeRecord;

/**
 * An organisation of the e-ticket master data (table organisation): its numbers, type, names and
 * roles (is_pv, is_kvp, is_dl: 1 or 0), as the database or the backend holds it.
 */
public class OrganisationInfo extends ChangeRecord {

    public int organisationId;
    public int number;
    public String orgType;
    public String nameShort;
    public String nameLong;
    public int isPv;
    public int isKvp;
    public int isDl;
    public int pvId;

    public OrganisationInfo(int organisationId, int number, String orgType, String nameShort, String nameLong,
                            int isPv, int isKvp, int isDl, int pvId, int type, String changedTs) {
        super(type, changedTs);
        this.organisationId = organisationId;
        this.number = number;
        this.orgType = orgType;
        this.nameShort = nameShort;
        this.nameLong = nameLong;
        this.isPv = isPv;
        this.isKvp = isKvp;
        this.isDl = isDl;
        this.pvId = pvId;
    }

    /**
     * The opt getters never throw: a missing key gives 0 for numbers and an empty string for
     * texts, so a partial object still builds, e.g. one without is_dl gets isDl 0.
     */
    public OrganisationInfo(JSONObject json) {
        this(json.optInt("organisation_id"), json.optInt("number"), json.optString("org_type"),
                json.optString("name_short"), json.optString("name_long"), json.optInt("is_pv"),
                json.optInt("is_kvp"), json.optInt("is_dl"), json.optInt("pv_id"), json.optInt("type"),
                json.optString("changed_ts"));
    }

    public int getPvId() {
        return pvId;
    }

    /**
     * The organisation's number, the code that cards carry.
     */
    public int getNumber() {
        return number;
    }
}
