package tickettype;

import java.util.ArrayList;

import app.data.ApiResponse;

/**
 * The ticket types that the backend sent, with the newest change time among them (null when
 * there are none).
 */
public class TicketTypeList extends ApiResponse {

    public final ArrayList<TicketType> items;
    public final String latestChangedTs;

    public TicketTypeList(String payload, String latestChangedTs, ArrayList<TicketType> items) {
        super(payload);
        this.latestChangedTs = latestChangedTs;
        this.items = items;
    }

    public String getLatestChangedTs() {
        return latestChangedTs;
    }
}
