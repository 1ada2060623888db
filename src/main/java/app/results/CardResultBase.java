/*
 * Holds the result of one card read. The entries are kept exactly as passed and the start date is
 * fixed at construction. The elapsed time and card number are public fields set after
 * construction, and cardNumber stays 0 until setCardNumber is called.
 */
package app.results;

import app.entries.TicketSource;

import java.util.Date;
import java.util.List;

/**
 * What a card read returned: its entries in the order read, when it started, how long it took and
 * the card's number (value of its card number, 0 when none was read).
 */
public class CardResultBase {

    public final List<TicketSource> entries;
    public final Date startDate;
    public long elapsedMillis;
    public long cardNumber;

    public CardResultBase(List<TicketSource> entries, Date startDate) {
        this.entries = entries;
        this.startDate = startDate;
    }

    public void setCardNumber(long cardNumber) {
        this.cardNumber = cardNumber;
    }
}
