/*
 * Plain JUnit tests that parse hex-encoded card records. TicketRecordFull is the application
 * record with its checksum, card status and slot directory. TicketRecordPartial is one ticket with
 * its slot position, header, product, price level, price and journeys. Each assertion reads one
 * field back through the record's getters.
 */
package app.tickets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import app.bytes.ByteData;
import ticket.JourneyInfo;

public class TicketRecordsTest {

    @Test
    public void theApplicationRecordNamesTheCardAndItsTicketSlots() {
        TicketRecordFull card = new TicketRecordFull(ByteData.fromHex("6F 11 C1 06 00 BC 61 4E 12 67 C3 01 13 C4 04 05 00 06 07"), null);
        assertEquals(12345678, card.getChecksum().getValue());
        assertEquals(4711, card.getChecksum().getIdentifier().getCode());
        assertEquals("gesperrt", card.getCardStatus().getShortText());
        // Slot addresses come back as raw bytes in directory order, and a zero address is kept as
        // it stands.
        assertArrayEquals(new byte[]{5, 0, 6, 7}, card.getDirectory().ticketAddresses);
        // without a directory no slot is named
        assertNull(new TicketRecordFull(ByteData.fromHex("6F 03 C3 01 07"), null).getDirectory());
    }

    @Test
    public void aTicketRecordHoldsItsPartsAndItsJourney() {
        TicketRecordPartial ticket = new TicketRecordPartial(ByteData.fromHex("E8 26 C5 01 06 C6 06 00 0F 42 42 12 67"
                + " C7 04 00 65 12 68 C8 01 02 C9 03 00 22 F6 85 0B D5 09 31 12 68 00 00 0B 00 00 0C"), null, true);
        // The slot position is read from its own field, not taken from where the record was found.
        assertEquals(6, ticket.getPosition());
        assertEquals(1000002, ticket.getHeader().getValue());
        assertEquals(4711, ticket.getHeader().getIdentifier().getCode());
        assertEquals(101, ticket.getProduct().getSequence());
        assertEquals(4712, ticket.getProduct().getIdentifier().getCode());
        assertEquals(2, ticket.getPriceLevel());
        // The price is held in whole cents, so 8950 stands for 89.50.
        assertEquals(8950, ticket.getPriceInCents());
        JourneyInfo journey = ticket.getJourneys()[0];
        // The journey type is kept as the raw byte and compared as hexadecimal 31.
        assertEquals(0x31, journey.type);
        // type 31: start 11 and destination 12 (JourneyInfo.parseFields)
        assertArrayEquals(new int[]{11, 12}, journey.indexes);
    }
}
