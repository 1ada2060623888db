/*
 * Holds the parts of one ticket record for the screens to read. A subclass fills the protected
 * fields in its constructor and the getters return them unchanged, so a part the record lacked
 * comes back as null or 0. getSource parses the raw bytes again for display, and toEntry lets the
 * ticket serve as its own list entry.
 */
package app.tickets;

import app.bytes.ByteData;
import app.data.TlvNode;
import app.entries.TicketSource;
import app.ticketdb.TicketDatabase;
import ticket.ChecksumNumber;
import ticket.JourneyInfo;
import ticket.Product;
import ticket.ReferenceNumber;
import ticket.TicketStatus;
import ticket.ValidityRange;

/**
 * A ticket on the card. Each part is null (numbers 0) when the record lacks it.
 */
public abstract class TicketInfo extends TicketContent {

    protected ReferenceNumber referenceNumber;
    // the reference number as the ban list knows the ticket: issuer and serial
    protected ChecksumNumber header;
    protected Product product;
    protected ValidityRange validity;
    protected TicketStatus cardStatus;
    protected int priceLevel;
    protected int priceInCents;
    /**
     * TicketRecordPartial leaves this null when there is no 85 scope with children, and makes it
     * empty when that scope has no D5 element of at least 3 bytes.
     */
    protected JourneyInfo[] journeys;

    protected TicketInfo(ByteData data, TicketDatabase database) {
        super(data, database);
    }

    public ChecksumNumber getHeader() {
        return header;
    }

    public ReferenceNumber getReferenceNumber() {
        return referenceNumber;
    }

    public Product getProduct() {
        return product;
    }

    public ValidityRange getValidity() {
        return validity;
    }

    public TicketStatus getCardStatus() {
        return cardStatus;
    }

    /**
     * The price level.
     */
    public int getPriceLevel() {
        return priceLevel;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    public JourneyInfo[] getJourneys() {
        return journeys;
    }

    /**
     * The record's TLV tree as HTML.
     */
    public String getSource() {
        // Parses the stored bytes again from offset 0 on each call; no tree is kept from
        // construction.
        return new TlvNode(data, 0).toString();
    }

    /**
     * The entry that stands in the read's list for this ticket.
     */
    public TicketSource toEntry() {
        return this;
    }
}
