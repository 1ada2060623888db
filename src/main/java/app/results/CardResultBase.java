package app.results;

import java.util.Date;
import java.util.List;

/**
 * What a card read returned: its entries in the order read, when it started, how long it took and
 * the card's number (value of its card number, 0 when none was read).
 */
public class CardResultBase {

    public final List entries;
    public final Date startDate;
    public long elapsedMillis;
    public long value;

    public CardResultBase(List entries, Date startDate) {
        this.entries = entries;
        this.startDate = startDate;
    }

    public void setValue(long value) {
        this.value = value;
    }
}
