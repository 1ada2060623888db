package app.events;

/**
 * An entry of the e-ticket ban list: what is banned (TYPE_RECORD a card's application record,
 * TYPE_INFO a ticket on it), the organisation that issued it, its number, its position on the
 * card and the ban's mode.
 */
public class BanListEntry {

    public static final int TYPE_RECORD = 1;
    public static final int TYPE_INFO = 2;

    private final int type;
    private final int identifierNumber;
    private final long value;
    private final int position;
    private final int mode;

    public BanListEntry(int type, int identifierNumber, long value, int position, int mode) {
        this.type = type;
        this.identifierNumber = identifierNumber;
        this.value = value;
        this.position = position;
        this.mode = mode;
    }

    public int getType() {
        return type;
    }

    public int getIdentifierNumber() {
        return identifierNumber;
    }

    public long getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }
}
