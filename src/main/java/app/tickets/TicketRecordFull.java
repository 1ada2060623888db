/*
 * Parses the SELECT answer in the constructor, taking each field from one TlvNode tree and
 * skipping any tag that is missing or too short. getDirectory then exposes the raw slot addresses.
 */
package app.tickets;

import app.bytes.ByteData;
import app.data.TlvNode;
import app.ticketdb.TicketDatabase;
import ticket.ChecksumNumber;
import ticket.ReferenceNumber;
import ticket.TicketStatus;
import ticket.ValidityPeriod;
import ticket.ValidityRange;

/**
 * The application record that SELECT returns (layout in TicketContent), with the directory of
 * the card's ticket slots.
 */
public class TicketRecordFull extends TicketRecord {

    public static class Directory {
        public final byte[] ticketAddresses;

        public Directory(byte[] ticketAddresses) {
            this.ticketAddresses = ticketAddresses;
        }
    }

    private Directory directory;

    public TicketRecordFull(ByteData data, TicketDatabase database) {
        super(data, database);
        TlvNode record = new TlvNode(data, 0);
        ByteData field = content(record, 0xC2, 8);
        if (field != null) {
            // Validity is parsed first because the C1 step below passes its start date to
            // ReferenceNumber; without C2 that date is null.
            validity = new ValidityRange(new ValidityPeriod(field, 0), new ValidityPeriod(field, 4));
        }
        field = content(record, 0xC1, 6);
        if (field != null) {
            ReferenceNumber number = new ReferenceNumber(field, 0, database, validity != null ? validity.getStart().toDate() : null);
            // Only the serial number and issuer identifier are kept, packed as a ChecksumNumber;
            // the ReferenceNumber itself is not stored.
            checksum = new ChecksumNumber(number.getSerialNumber(), number.getIdentifier());
        }
        field = content(record, 0xC3, 1);
        if (field != null) {
            cardStatus = new TicketStatus(field, 0);
        }
        // With a minimum length of 0, any C4 child is taken, so an empty C4 yields a zero-length
        // address array rather than a null directory.
        field = content(record, 0xC4, 0);
        if (field != null) {
            directory = new Directory(field.getBytes());
        }
    }

    /**
     * The directory; null when the record has none.
     */
    public Directory getDirectory() {
        return directory;
    }
}
