/*
 * Reads a four-byte product reference, a 2-byte sequence followed by a 2-byte Identifier, and
 * resolves its name, hint and price-level text through the optional TicketDatabase.
 */
package ticket;

import app.bytes.ByteData;
import app.ticketdb.TicketDatabase;
import java.util.Date;
import java.util.Locale;

public class Product {
    public final ByteData sequence;

    public final Identifier identifier;

    public final TicketDatabase lookup;

    public final Date date;

    public Product(ByteData data, int start, TicketDatabase lookup, Date date) {
        sequence = data.subBytes(start, 2);
        identifier = new Identifier(data, start + 2, lookup, date);

        this.lookup = lookup;
        this.date = date;
    }

    public int getSequence() {
        return sequence.toInt(false);
    }

    public String lookupText(int keyType) {
        if (lookup != null) {
            // Unlike JourneyInfo.lookupText, a missing or empty text comes back as null here.
            String text = lookup.getPriceLevelField(this, keyType);
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return null;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    public String getDescription() {
        return lookup != null ? lookup.getHintShort(this) : null;
    }

    public String getDisplayText() {
        // Without a database or a product name, the text falls back to code and sequence with
        // German grouping, e.g. code 1234 and sequence 5 give "1.234-5".
        return lookup != null && lookup.getProductName(this) != null ? lookup.getProductName(this) : String.format(Locale.GERMANY, "%,d-%,d", identifier.getCode(), getSequence());
    }

    @Override
    public String toString() {
        return getDisplayText();
    }
}
