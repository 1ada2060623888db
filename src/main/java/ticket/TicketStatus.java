/*
 * Decodes a one-byte ticket status into a long German description and a short text. Only 0, 5, 7
 * and 19 are known values, and every other byte maps to the unknown-status texts.
 */
package ticket;

import app.bytes.ByteData;

public class TicketStatus {

    public ByteData raw;
    public int status;
    public String description;
    public String shortText;

    public TicketStatus(ByteData data, int start) {
        raw = data.subBytes(start, 1);
        status = raw.toInt(false);
        resolveStatus();
    }

    /**
     * Public and final, so it can be run again to refresh both texts after status has been
     * changed.
     */
    public final void resolveStatus() {
        if (status == 0) {
            description = "keine Angabe (EN 1545-1 never validated )";
            shortText = "keine Angabe";
        } else if (status == 5) {
            description = "zurückgenommen (EN 1545-1 canceled)";
            shortText = "zurückgenommen";
        } else if (status == 7) {
            description = "ausgegeben/entsperrt (EN 1545-1 o.k.)";
            shortText = "ok";
        } else if (status == 19) {
            description = "gesperrt (EN 1545-1 blocked)";
            shortText = "gesperrt";
        } else {
            description = "unzulässiger Status (unbekannt)";
            shortText = "Status unbekannt";
        }
    }

    public String getShortText() {
        return shortText;
    }

    /**
     * Only status 7 counts as valid, so blocked, cancelled and unknown values all give false.
     */
    public boolean isOk() {
        return status == 7;
    }

    @Override
    public int hashCode() {
        return status;
    }

    @Override
    public String toString() {
        return status + " - " + description;
    }
}
