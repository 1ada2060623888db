/*
 * Parses one ticket slot's answer in the constructor. Validity comes first, because its start date
 * is passed to every lookup against TicketDatabase. The single-value fields follow, each skipped
 * when it is missing or too short. Last, each D5 element of the 85 scope becomes a JourneyInfo
 * through newJourney. Any field not found keeps the default of null or 0.
 */
package app.tickets;

import app.bytes.ByteData;
import app.data.TlvNode;
import app.ticketdb.TicketDatabase;
import ticket.ChecksumNumber;
import ticket.Identifier;
import ticket.JourneyInfo;
import ticket.Product;
import ticket.ReferenceNumber;
import ticket.TicketStatus;
import ticket.ValidityPeriod;
import ticket.ValidityRange;

import java.util.ArrayList;
import java.util.Date;

/**
 * A ticket read from one of the card's slots (layout in TicketContent). indefiniteAllowed is handed
 * to TlvNode, which then reads the 85 scope as constructed.
 */
public class TicketRecordPartial extends TicketInfo {

    public TicketRecordPartial(ByteData data, TicketDatabase database, boolean indefiniteAllowed) {
        super(data, database);
        TlvNode record = new TlvNode(data, 0, 0, indefiniteAllowed, false);
        ByteData field = content(record, 0xC2, 8);
        if (field != null) {
            validity = new ValidityRange(new ValidityPeriod(field, 0), new ValidityPeriod(field, 4));
        }
        Date date = validity != null ? validity.getStart().toDate() : null;
        field = content(record, 0xC5, 1);
        if (field != null) {
            // Masking with 0xFF reads the address as unsigned, so a byte 0x9A gives 154 rather
            // than -102.
            position = field.byteAt(0) & 0xFF;
        }
        field = content(record, 0xC6, 6);
        if (field != null) {
            referenceNumber = new ReferenceNumber(field, 0, database, date);
            // As with the card record, only serial and identifier are packed into the
            // ChecksumNumber that TicketReadActivity sends to the ban list.
            header = new ChecksumNumber(referenceNumber.getSerialNumber(), referenceNumber.getIdentifier());
        }
        field = content(record, 0xC7, 4);
        if (field != null) {
            product = new Product(field, 0, database, date);
        }
        field = content(record, 0xC3, 1);
        if (field != null) {
            cardStatus = new TicketStatus(field, 0);
        }
        field = content(record, 0xC8, 1);
        if (field != null) {
            priceLevel = field.byteAt(0) & 0xFF;
        }
        field = content(record, 0xC9, 3);
        if (field != null) {
            // Only the first three bytes count, even when C9 is longer.
            priceInCents = field.subBytes(0, 3).toInt(false);
        }
        TlvNode scope = record.findChild(0x85);
        if (scope != null && scope.children != null) {
            ArrayList<JourneyInfo> list = new ArrayList<>();
            for (TlvNode element : scope.children) {
                ByteData content = element.getContent();
                // Children with other tags, and D5 elements shorter than the 3-byte type and
                // identifier header, are skipped without error.
                if (element.getTagNumber() == 0xD5 && content.length() >= 3) {
                    list.add(newJourney(content, database, date));
                }
            }
            journeys = list.toArray(new JourneyInfo[0]);
        }
    }

    /**
     * Types up to 0x30 are segment lists (JourneyInfo.parseSegments), higher ones the fixed fields
     * of parseFields. indexes holds each field's number, in the order of the fields.
     */
    private static JourneyInfo newJourney(ByteData content, TicketDatabase database, Date date) {
        JourneyInfo journey = new JourneyInfo();
        journey.type = content.byteAt(0);
        journey.identifier = new Identifier(content, 1, database, date);
        journey.date = date;
        journey.lookup = database;
        // Everything after the 3-byte header is the journey's field data; an element of exactly 3
        // bytes gives an empty slice.
        ByteData fields = content.subBytes(3, content.length() - 3);
        // The type byte is masked to unsigned before the comparison, so a type such as 0xB0 counts
        // as above 0x30 instead of as a negative value below it.
        if ((journey.type & 0xFF) <= 0x30) {
            journey.parseSegments(fields);
        } else {
            journey.parseFields(fields);
        }
        journey.indexes = new int[journey.fields.size()];
        int i = 0;
        for (ByteData field : journey.fields.values()) {
            journey.indexes[i++] = field.toInt(false);
        }
        return journey;
    }
}
