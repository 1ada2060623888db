package app.reader;

import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.util.Log;

import app.apdu.ApduResponse;
import app.apdu.ApduResponseExt;
import app.bytes.ByteData;
import app.entries.CardNumber;
import app.entries.CardNumber.ReadStep;
import app.entries.TicketSource;
import app.nfc.NfcTagSession;
import app.ticketdb.TicketDatabase;
import app.tickets.TicketContent;
import app.tickets.TicketRecordFull;
import app.tickets.TicketRecordPartial;

import java.util.ArrayList;
import java.util.Date;

/**
 * A Reader for KaChipCards
 */

public class CardReader {

    public TicketDatabase database;

	public Date startedAt;
	public ArrayList<TicketSource> entries;
    public ByteData tagId;
	public long elapsedMillis;

	/**
	 * initialize the reader
	 * @param database TicketDatabase - ticket reading connector
	 */
	public CardReader(TicketDatabase database) {
	    this.database = database;
		reset();
	}

    /**
     * Create a new Error object and log it
     * @param apdu Command which was executed
     * @param response Response from the tag when the error occured
     * @param logTag tag used for logging
     * @param readStep current execution step
     * @param error the error which occurred
     */
	public static CardNumber newErrorResult(ByteData apdu, ApduResponse response, String logTag, ReadStep readStep, Exception error) {
        // extra is empty without a response, and the same text is stored in the returned
        // CardNumber.
        String extra = response != null ? "\n - response: "+response.toString()+"\n" : "";
	    Log.e(logTag, readStep.toString() + extra, error);
	    return new CardNumber(apdu, readStep, error, extra);
	}

    /**
     * Clear the current data
     */
    public void reset() {
        startedAt = new Date();
		entries = new ArrayList<TicketSource>();
	}

    /**
     * tries to close an open connection and caches the duration
     * @param tagSession Objects for working with the IsoDep Tag
     * @param timestamp time we started
     * @param logTag Label for Log messages
     */
	public void closeSession(NfcTagSession tagSession, long timestamp, String logTag) {
        // A null session, or one without IsoDep, skips closing, but the elapsed time is still set.
        // A close failure is recorded as an entry instead of being thrown.
	    if (tagSession != null && tagSession.isoDep != null) {
	        try {
                tagSession.isoDep.close();
            } catch (Exception e) {
	            entries.add(newErrorResult(null, null, logTag, ReadStep.ClosingTag, e));
            }
        }
	    elapsedMillis = System.currentTimeMillis() - timestamp;
    }

    /**
     * check if the ticket database has a connection
     * @return true if connected, else false
     */
    public boolean hasConnection() {
        // database may be null, so this checks it before asking for its connection.
        return !(null == database || null == database.getReadableDatabase());
    }

    /**
     * Read the given KaChip-Card
     * @param tag Tag from the discovery
     * @return CardReadResult
     */
    public CardReadResult readCard(Tag tag) {
        // reset() makes a new list instead of clearing the old one, so a list handed to an earlier
        // result is not emptied.
        this.reset();

        tagId = new ByteData(tag.getId());

		long startTimestamp = System.currentTimeMillis();
        final String logTag = "KaChipCardReader";

        ReadStep readStep = ReadStep.GettingTag;
        NfcTagSession tagSession = null;
		try {
			tagSession = new NfcTagSession(tag);
		} catch (Exception e) {
            entries.add(newErrorResult(null, null, logTag, readStep, e));
        }
        // If the session could not be built, the result carries an empty tech list and only the
        // error entry.
        String[] techList = tagSession != null ? tagSession.techList : new String[0];

        TicketSource entry = null;

        if (null != tagSession) {
            // read the application directory
            readStep = ReadStep.ReadingAppDir;
            // ISO 7816-4 SELECT by name. Lc 0x0C is 12 bytes, matching the 24 hex digits that
            // follow; the last 00 is Le.
            ByteData apdu = ByteData.fromHex("00A4 040C 0C D2760001354B414E4D303100 00");

            ApduResponse response;
            try {
                // isoDep is null when the tag lacks IsoDep. The resulting exception is caught and
                // recorded as a ReadingAppDir error.
                IsoDep isoDep = tagSession.isoDep;

                if (!isoDep.isConnected()) {
                    isoDep.connect();
                }

                // This calls IsoDep directly, so the first byte stays 00 and no 258-byte chaining
                // takes place.
                byte[] stdResult = isoDep.transceive(apdu.bytes);
                response =  new ApduResponse(new ByteData(stdResult));
            } catch ( Exception e ) {
                entry = newErrorResult(apdu, null, logTag, readStep, e);
                response = null;
            }

            if (null != response) {
                boolean isOk = response.status != null && response.status.equals(ApduResponse.STATUS_OK);
                if (isOk) {
                    entry = new TicketRecordFull(response.data, this.database);
                } else {
                    boolean isUnknownCard = response.status != null && response.status.equals(ApduResponse.STATUS_UNKNOWN_CARD);
                    readStep = isUnknownCard ? ReadStep.UnknownChipCard : readStep;
                    entry = newErrorResult(apdu, response, logTag, readStep, null);
                }
            }
        }

        // An unknown card ends the read here, so no ticket slots are read.
        if ((entry instanceof CardNumber) && ((CardNumber) entry).getStep() == ReadStep.UnknownChipCard) {
            entries.add(entry);

            // close connection
            closeSession(tagSession, startTimestamp, logTag);

            return new CardReadResult(entries, startedAt, tagId, techList, elapsedMillis);
        }

        if ((entry instanceof CardNumber)) {
            entries.add(entry);
        }

        if ((entry instanceof TicketRecordFull)) {
            entries.add(entry);

            TicketRecordFull ticket = (TicketRecordFull) entry;

            // Without a directory no ticket slots are read; the result then holds only the
            // directory record.
            if (ticket.getDirectory() != null) {
                byte[] section = ticket.getDirectory().ticketAddresses;

                for (int i = 0, count = section.length; i<count; i+=1) {
                    byte ticketStart = section[i];

                    // A zero address is skipped. Values above 0x7F are still sent as the raw byte.
                    if (ticketStart != 0 ) {
                        // read the ticket starting at ticketStart
                        ApduResponse response = null;
                        TicketSource curTicket;
                        // Lc 02 covers E8 and ticketStart, and the trailing 00 is Le. For
                        // ticketStart 0x05 this sends 00 CA 01 F0 02 E8 05 00. transceiveApdu then
                        // overwrites the first byte.
                        ByteData tktData = ByteData.fromHex("00CA 01F0 02 E8");
                        tktData.appendByte(ticketStart);
                        tktData.appendByte((byte) 0x00);

                        try {
                            // If the transceive throws, response stays null and the error entry
                            // carries no response text.
                            response =  new ApduResponseExt(tagSession.transceiveApdu(tktData));
                            boolean isOk = response.status != null && response.status.equals(ApduResponse.STATUS_OK);
                            if (!isOk) {
                                throw new Exception("ReturnCode is NOT Ok!");
                            }

                            curTicket = new TicketRecordPartial(response.data, this.database, true);
                        } catch (Exception e) {
                            curTicket = newErrorResult(tktData, response, logTag, ReadStep.ReadingTickets, e);
                        }

                        // keep errors and tickets with more than 20 bytes
                        boolean keep = !(curTicket instanceof TicketContent) || curTicket.data.length() > 20;
                        if (keep) {
                            entries.add(curTicket);
                        }
                    }

                }
            }
        }

        // in any case we have to close the card afterwards
        closeSession(tagSession, startTimestamp, logTag);

        return new CardReadResult(entries, startedAt, tagId, techList, elapsedMillis);
    }
}
