package organisation;

import app.data.ChangeRecord;

/**
 * An organisation of the e-ticket master data (table organisation): its numbers, type, names and
 * roles (is_pv, is_kvp, is_dl: 1 or 0).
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
     * The organisation's number, the code that cards carry.
     */
    public int getData() {
        return number;
    }
}
