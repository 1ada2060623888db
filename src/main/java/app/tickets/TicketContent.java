/*
 * Base for the parsed card records. It keeps the raw bytes through TicketSource and the
 * TicketDatabase that subclasses use for lookups. It also holds the slot position a subclass fills
 * in while parsing and the ban-list entry attached later through setEvent. Subclasses pull each
 * field from their TLV tree through content, which lets a field's parsing be skipped when its tag
 * is absent or too short.
 */
package app.tickets;

import app.bytes.ByteData;
import app.data.TlvNode;
import app.entries.TicketSource;
import app.events.BanListEntry;
import app.ticketdb.TicketDatabase;

/**
 * A record read from the card, with the ban-list entry that the backend reported for it.
 *
 * <p>The records are BER-TLV (TlvNode). The application record, the answer to SELECT, is a 6F
 * node holding C1 card number (4-byte number, 2-byte identifier of the issuer), C2 validity (two
 * 4-byte ValidityPeriods, begin and end), C3 status (TicketStatus) and C4 directory (one byte per
 * ticket slot, its address; 00 is an unused slot). A ticket, the answer to GET DATA E8 address, is
 * an E8 node holding C5 position (the slot address), C6 reference number (ReferenceNumber), C7
 * product (Product), C2 validity, C3 status, C8 price level, C9 price in cents (3 bytes) and 85
 * scope: D5 elements of 1-byte type, 2-byte identifier and the journey's fields (JourneyInfo).
 */
public abstract class TicketContent extends TicketSource {

    public final TicketDatabase database;
    /**
     * TicketRecordPartial sets this from the C5 field; TicketRecordFull never sets it, so a card
     * record keeps 0.
     */
    protected int position;
    protected BanListEntry event;

    protected TicketContent(ByteData data, TicketDatabase database) {
        super(data);
        this.database = database;
    }

    /**
     * The content of the child with this tag, or null when it is missing or shorter than length.
     */
    protected static ByteData content(TlvNode parent, int tag, int length) {
        TlvNode child = parent.findChild(tag);
        // Asking for C2 with length 8 returns null for a 6-byte C2, so callers never read past the
        // field's end; a length of 0 accepts any child that is present, even an empty one.
        return child != null && child.getContent().length() >= length ? child.getContent() : null;
    }

    public int getPosition() {
        return position;
    }

    public BanListEntry getEvent() {
        return event;
    }

    public void setEvent(BanListEntry event) {
        this.event = event;
    }
}
