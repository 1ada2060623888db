/*
 * Reads a six-byte reference, a 4-byte serial number followed by a 2-byte Identifier, and prints
 * it as code then serial with German digit grouping, e.g. "1.234-56.789".
 */
package ticket;

import app.bytes.ByteData;
import app.ticketdb.TicketDatabase;
import java.util.Date;
import java.util.Locale;

public class ReferenceNumber {

    public final long serialNumber;

    public final Identifier identifier;

    public ReferenceNumber(ByteData data, int start, TicketDatabase lookup, Date date) {
        serialNumber = data.subBytes(start, 4).toLong(false);
        identifier = new Identifier(data, start + 4, lookup, date);
    }

    public long getSerialNumber() {
        return serialNumber;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        return String.format(Locale.GERMANY, "%,d-%,d", identifier.getCode(), serialNumber);
    }
}
