/*
 * Base of card-read entries; subclasses pass the bytes they stand for to data.
 */
package app.entries;

import app.bytes.ByteData;

/**
 * An entry of a card read: the bytes it stands for.
 */
public abstract class TicketSource {

    public ByteData data;

    protected TicketSource(ByteData data) {
        this.data = data;
    }
}
