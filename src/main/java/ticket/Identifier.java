/*
 * Wraps a 16-bit organisation code, read from two bytes or given directly, derives its byte length
 * and looks up its OrganisationInfo through an optional TicketDatabase; both constructors end in
 * configure. Equality, hashing and matchesCode use only the low 15 bits, so 0x8024 and 0x0024
 * count as the same identifier.
 */
package ticket;

import app.bytes.ByteData;
import organisation.OrganisationInfo;
import app.ticketdb.TicketDatabase;
import java.util.Date;
import java.util.Locale;

public class Identifier {

    public ByteData raw;
    public int code;
    public int byteLength;
    public Date date;
    public OrganisationInfo organisation;

    public Identifier(int code, TicketDatabase ticketDb, Date date) {
        this.code = code;
        this.raw = ByteData.fromInt(code, 2);
        configure(ticketDb, date);
    }

    public Identifier(ByteData data, int start, TicketDatabase ticketDb, Date date) {
        this.raw = data.subBytes(start, 2);
        this.code = raw.toInt(false);
        configure(ticketDb, date);
    }

    public final void configure(TicketDatabase ticketDb, Date date) {
        // Codes above 0x8000 report 2 bytes, and all others, including 0x8000 itself, report 3.
        byteLength = code > 0x8000 ? 2 : 3;
        this.date = date;
        // Without a database, organisation stays null, getLabel returns "" and toString prints
        // just the grouped code.
        organisation = ticketDb != null ? ticketDb.getOrganisation(code) : null;
    }

    public Date getDate() {
        return date;
    }

    public int getByteLength() {
        return byteLength;
    }

    public OrganisationInfo getOrganisation() {
        return organisation;
    }

    public int getCode() {
        return code;
    }

    public int getMaskedCode() {
        return code & 0b0111_1111_1111_1111;
    }

    public String getLabel() {
        return organisation != null ? organisation.nameShort : "";
    }

    public boolean matchesCode(int i) {
        // The argument is masked the same way, so matchesCode(0x8024) and matchesCode(0x24) agree.
        return hashCode() == (i & 0b0111_1111_1111_1111);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        Identifier that = (Identifier) o;

        return hashCode() == that.hashCode();
    }

    @Override
    public int hashCode() {
        return code & 0b0111_1111_1111_1111;
    }

    @Override
    public String toString() {
        return String.format(Locale.GERMANY, "%,d", code) + (organisation != null ? (" (" + getLabel() + ")") : "");
    }
}
