/*
 * Plain JUnit tests for TicketFormatter, which turns a partial ticket record into German validity
 * and status texts. The helper places a validity field and a status byte into an otherwise fixed
 * record, so only these two inputs change between cases.
 */
package app.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.bytes.ByteData;
import app.tickets.TicketRecordPartial;

public class TicketFormatterTest {

    private static final String VALID = "4621 0000 639F BF7D";
    private static final String EXPIRED = "4461 51E0 4461 5DA0";

    private static TicketFormatter ticket(String validity, String status) {
        return new TicketFormatter(new TicketRecordPartial(ByteData.fromHex("E8 0D C2 08 " + validity + " C3 01 " + status), null, true));
    }

    @Test
    public void validityTexts() {
        // a begin at midnight and an end at 23:59:58 show as dates
        assertEquals("Gültig ab 01.01.2025 bis 31.12.2039", ticket(VALID, "07").getValidityPeriod());
        // A begin and end that are not at midnight and 23:59:58 show with their times of day as
        // well as the date.
        assertEquals("Gültig ab 01.03.2024 10:15:00 bis 01.03.2024 11:45:00", ticket(EXPIRED, "07").getValidityPeriod());
        // an all-zero range begins when the ticket is validated
        assertEquals("Gültig ab Entwertung", ticket("0000 0000 0000 0000", "07").getValidityPeriod());
    }

    @Test
    public void statusTexts() {
        assertEquals("Gültig", ticket(VALID, "07").getStatusText());
        assertEquals("Abgelaufen", ticket(EXPIRED, "07").getStatusText());
        // EXPIRED has already ended, so isValid is false even though its status byte is the same
        // as for VALID.
        assertFalse(ticket(EXPIRED, "07").isValid());
        // a blocked status (19) outranks the dates
        assertEquals("Karte gesperrt", ticket(VALID, "13").getStatusText());
        // isValid agrees with the status text, so the blocked status decides both of them.
        assertFalse(ticket(VALID, "13").isValid());
    }
}
