/*
 * Holds the parsed parts of the card's own application record. A subclass sets the protected
 * fields while parsing, and the getters hand them back unchanged. TicketReadActivity uses them to
 * show the card and to query the ban list by its checksum number.
 */
package app.tickets;

import app.bytes.ByteData;
import app.ticketdb.TicketDatabase;
import ticket.ChecksumNumber;
import ticket.TicketStatus;
import ticket.ValidityRange;

/**
 * A card's application record: its number, validity and status. Each is null when the record
 * lacks it.
 */
public abstract class TicketRecord extends TicketContent {

    protected ChecksumNumber checksum;
    protected ValidityRange validity;
    protected TicketStatus cardStatus;

    protected TicketRecord(ByteData data, TicketDatabase database) {
        super(data, database);
    }

    public ChecksumNumber getChecksum() {
        return checksum;
    }

    public ValidityRange getValidity() {
        return validity;
    }

    public TicketStatus getCardStatus() {
        return cardStatus;
    }
}
