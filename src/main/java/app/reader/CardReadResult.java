/*
 * Holds the entries read from one card and sets the card number from the first full ticket record
 * among them. applyEvent later checks a ban-list entry against each stored entry. It compares
 * type, identifier code, value and position, marks each match with the event and puts the marked
 * entry back in the list.
 */
package app.reader;

import app.bytes.ByteData;
import app.entries.TicketSource;
import app.events.BanListEntry;
import app.results.CardResultBase;
import app.tickets.TicketContent;
import app.tickets.TicketInfo;
import app.tickets.TicketRecord;
import app.tickets.TicketRecordFull;
import ticket.ChecksumNumber;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CardReadResult
        extends CardResultBase {

    public CardReadResult(List<TicketSource> entries, Date startDate, ByteData idData, String[] techList, long elapsedMillis) {
        super(entries, startDate);
        this.elapsedMillis = elapsedMillis;

        Iterator<TicketSource> iterator = entries.iterator();

        // Only the first TicketRecordFull sets the card number; later ones are ignored.
        while(iterator.hasNext()) {
            TicketSource entryObj = iterator.next();
            if (entryObj instanceof TicketRecordFull) {
                ChecksumNumber checksum = ((TicketRecordFull)entryObj).getChecksum();
                checksum.getIdentifier().getCode();
                this.setCardNumber(checksum.getValue());
                break;
            }
        }

    }

    public void applyEvent(BanListEntry event) {
        // The size is read once. Entries are only replaced by index, never added or removed, so
        // the bound stays valid.
        int c = this.entries.size();

        for(int i = 0; i < c; ++i) {
            TicketSource entryObj = this.entries.get(i);
            // Null slots are skipped.
            if (entryObj != null) {
                // An info event only matches TicketInfo entries. A matching entry is swapped for
                // whatever its toEntry returns.
                if (event.getType() == BanListEntry.TYPE_INFO && entryObj instanceof TicketInfo) {
                    TicketInfo entry = (TicketInfo)entryObj;

                    if (event.getIdentifierNumber() == entry.getHeader().getIdentifier().getCode() && event.getValue() == entry.getHeader().getValue() && event.getPosition() == entry.getPosition()) {
                        entry.setEvent(event);
                        this.entries.set(i, entry.toEntry());
                    }
                } else if (event.getType() == BanListEntry.TYPE_RECORD && entryObj instanceof TicketRecord) {
                    TicketRecord entry = (TicketRecord)entryObj;
                    if (event.getIdentifierNumber() == entry.getChecksum().getIdentifier().getCode() && event.getValue() == entry.getChecksum().getValue() && event.getPosition() == entry.getPosition()) {
                        entry.setEvent(event);
                        // Only a TicketRecordFull is rebuilt from its data and database and given
                        // the event. Other matching records keep the stored object with the event
                        // set on it.
                        if (entryObj instanceof TicketRecordFull) {
                            TicketContent newEntry = new TicketRecordFull(entry.data, entry.database);
                            newEntry.setEvent(entry.getEvent());
                            this.entries.set(i, newEntry);
                        }
                    }
                }
            }
        }

    }
}
