/*
 * Maps one backend JSON object onto the public fields of a ticket type, reading ChangeRecord's
 * keys first and then the names, display texts, hints and status.
 */
package tickettype;

import org.json.JSONObject;

import app.data.ChangeRecord;

/**
 * A ticket type (product) of the e-ticket master data, as the backend sends it.
 */
public class TicketType extends ChangeRecord {

    public int number;
    public int organisationId;
    public String nameShort;
    public String nameLong;
    public String displayTextShort;
    public String displayTextLong;
    public String hintShort;
    public String hintLong;
    public int status;

    public TicketType(JSONObject json) {
        super(json);
        number = json.optInt("number");
        organisationId = json.optInt("organisation_id");
        nameShort = json.optString("name_short");
        nameLong = json.optString("name_long");
        // The keys are displaytext_short and displaytext_long, with no underscore after display; a
        // missing key gives an empty string, not null.
        displayTextShort = json.optString("displaytext_short");
        displayTextLong = json.optString("displaytext_long");
        hintShort = json.optString("hint_short");
        hintLong = json.optString("hint_long");
        status = json.optInt("status");
    }
}
