/*
 * Holds the failed command in the inherited data field, together with the read step, the exception
 * and extra text; getNumber joins these into one message.
 */
package app.entries;

import app.bytes.ByteData;

/**
 * An error entry of a card read: the step that failed, the command sent (data, may be null), the
 * error and the card's response text.
 */
public class CardNumber extends TicketSource {

    public enum ReadStep {
        GettingTag, ReadingAppDir, UnknownChipCard, ReadingTickets, ClosingTag
    }

    private final ReadStep step;
    private final Exception error;
    private final String extra;

    public CardNumber(ByteData apdu, ReadStep step, Exception error, String extra) {
        super(apdu);
        this.step = step;
        this.error = error;
        this.extra = extra;
    }

    public ReadStep getStep() {
        return step;
    }

    /**
     * The entry's text, e.g. "- apdu: 00 A4 ...\n - response: 6A 82".
     */
    public String getNumber() {
        // Missing parts add nothing, and trim then drops the leading space, so the text starts
        // with "- apdu" or with the error.
        return ((data != null ? " - apdu: " + data : "") + (error != null ? "\n - " + error : "") + extra).trim();
    }
}
