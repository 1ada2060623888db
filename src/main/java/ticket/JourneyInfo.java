/*
 * Splits a journey's raw bytes into named ByteData slices in the ordered fields map and resolves
 * them to names through the optional TicketDatabase. The byte type selects the layout:
 * typeToLetter and the has/is tests decide which leading fields parseSegments cuts and how the
 * rest are named, while parseFields applies a fixed layout. The getters read back through fields
 * and indexes, and countFlags tells them how many leading fields to skip, so identifier, date,
 * lookup and indexes must be set and one parse method run first.
 */
package ticket;

import app.bytes.ByteData;
import app.ticketdb.TicketDatabase;
import java.util.Date;
import java.util.LinkedHashMap;

public class JourneyInfo {
    public byte type;
    public Identifier identifier;
    public Date date;
    public TicketDatabase lookup;
    public LinkedHashMap<String, ByteData> fields = new LinkedHashMap<String, ByteData>();

    /**
     * Holds, for each field position, the key that lookupIndexed passes to lookupText.
     */
    public int[] indexes;

    public static char typeToLetter(byte b) {
        // Groups of four type values share a letter: 1 to 4 give 'A', 5 to 8 give 'B', 0x21 to
        // 0x24 'I', 0x25 to 0x28 'J' and 0x29 to 0x2C 'K'.
        if (b <= 0x2C) return (char) (((b - 1) >> 2) + 'A');
        else if (b <= 0x30) return '?';
        else if (b <= 0x32) return 'L';
        else if (b <= 0x34) return 'M';
        else return '?';
    }

    /**
     * Returns "" rather than null when there is no database or it has no name, so callers can test
     * isEmpty.
     */
    public final String lookupText(int start, int keyType) {
        if (lookup != null) {
            String text = lookup.getAreaName(start, identifier, keyType, date);
            if (text != null && !text.isEmpty()) {
                return text;
            }
        }
        return "";
    }

    /**
     * The five fixed fields of 3, 3, 2, 4 and 4 bytes are each stored only if they fit whole, and
     * the remainder is cut into 2-byte tariff areas, the last possibly 1 byte; e.g. 19 bytes give
     * the five fixed fields, Tarifgebiet-1 of 2 bytes and Tarifgebiet-2 of 1 byte.
     */
    public final void parseFields(ByteData bytes) {
        int start = 0;
        int index = 0;
        if (start + 3 <= bytes.length()) {
            ByteData field = ByteData.subRange(bytes.bytes, start, 3);
            fields.put("ID des Starts", field);
            start += 3;
        }
        if (start + 3 <= bytes.length()) {
            ByteData field = ByteData.subRange(bytes.bytes, start, 3);
            fields.put("ID des Ziels", field);
            start += 3;
        }
        if (start + 2 <= bytes.length()) {
            ByteData field = ByteData.subRange(bytes.bytes, start, 2);
            fields.put("ID des Wegtextes", field);
            start += 2;
        }
        if (start + 4 <= bytes.length()) {
            ByteData field = ByteData.subRange(bytes.bytes, start, 4);
            fields.put("ID der Fahrscheinrelation", field);
            start += 4;
        }
        if (start + 4 <= bytes.length()) {
            ByteData field = ByteData.subRange(bytes.bytes, start, 4);
            fields.put("ID der Punktwolke", field);
            start += 4;
        }

        int octetLen = 2;
        while (start < bytes.length()) {
            if (bytes.length() - start < octetLen) {
                octetLen = bytes.length() - start;
            }
            ByteData field = ByteData.subRange(bytes.bytes, start, octetLen);
            fields.put("Tarifgebiet-" + ++index, field);
            start += octetLen;
        }
    }

    /**
     * Counts the leading fields, 0 to 2, that parseSegments adds before the points; the getters
     * below use this count as an offset.
     */
    public int countFlags() {
        int flag = 0;
        if (hasStartStation()) {
            ++flag;
        }
        if (hasRoomNumber()) {
            ++flag;
        }
        return flag;
    }

    public final String lookupIndexed(int index, int keyType) {
        // Positions at or beyond the number of parsed fields yield null, and below that, indexes
        // must hold an entry for the position.
        if (fields.size() <= index) {
            return null;
        }
        int flagIndex = indexes[index];
        return lookupText(flagIndex, keyType);
    }

    public final void parseSegments(ByteData bytes) {
        String code = "TP";
        int octetLen = 0;
        if (identifier != null && identifier.matchesCode(0x194E)) {
            // this organisation's points are four bytes wide
            octetLen = 4;
        } else {
            // Bit 0x02 of type-1 selects 2-byte points, e.g. type 3 gives 2 and type 1 gives 3.
            octetLen = ((((type - 1) & 0x02) == 0x02) ? 2 : 3);
        }

        int fldStart = 0;
        int start = 0;
        int index = 1;

        if (hasStartStation()) {
            // Since start is still 0, this checks that one whole point fits; a field that does not
            // fit is skipped, and its bytes are instead read as points below.
            fldStart += octetLen;
            if (fldStart <= bytes.length()) {
                ByteData field = ByteData.subRange(bytes.bytes, start, octetLen);
                fields.put("Starthaltestelle", field);
                start += octetLen;
            }
        }

        if (hasRoomNumber()) {
            fldStart = start + octetLen;
            if (fldStart <= bytes.length()) {
                ByteData field = ByteData.subRange(bytes.bytes, start, octetLen);
                fields.put("Raumnummer", field);
                start += octetLen;
            }
        }

        // Point numbering starts at 1 regardless of how many leading fields were taken.
        while (start < bytes.length()) {
            String fieldName;
            if (isTargetStation()) {
                fieldName = "Zielhaltestelle-" + index;
            } else if (isBitmap()) {
                fieldName = "Bitleiste";
            } else {
                fieldName = "Flaeche-" + index;
            }
            // For types up to 0x20 the letter-based name is replaced: with via points the names
            // are "VonTP", then "NachTP", then "ÜberTP-1" onward, and otherwise "TP-1", "TP-2" and
            // so on.
            if (type <= 0x20) {
                StringBuilder sb = new StringBuilder();
                if (hasViaPoints()) {
                    switch (index) {
                        case 1:
                            sb.append("Von").append(code);
                            break;
                        case 2:
                            sb.append("Nach").append(code);
                            break;
                        default:
                            sb.append("Über").append(code).append("-").append(index - 2);
                            break;
                    }
                } else {
                    sb.append(code).append("-").append(index);
                }
                fieldName = sb.toString();
            }

            // The final point takes whatever bytes remain, e.g. 7 bytes with 3-byte points give
            // pieces of 3, 3 and 1.
            if (bytes.length() - start < octetLen) {
                octetLen = bytes.length() - start;
            }
            ByteData field = ByteData.subRange(bytes.bytes, start, octetLen);
            fields.put(fieldName, field);
            start += octetLen;
            ++index;
        }
    }

    public final boolean isBitmap() {
        return typeToLetter(type) == 'J' || typeToLetter(type) == 'K';
    }

    public boolean hasRoomNumber() {
        // True while type-1 has neither bit 0x20 nor bit 0x08 set, e.g. for type 1 but not for
        // type 9.
        return (type < 0x31) && (((type - 1) & 0x28) == 0);
    }

    public final boolean hasStartStation() {
        // Bit 0x10 of type-1, e.g. type 0x11, or any type lettered 'K' adds a start station.
        return (type < 0x31 && ((type - 1) & 0x10) == 0x10) || typeToLetter(type) == 'K';
    }

    public final boolean hasViaPoints() {
        // Via points need both bit 0x20 and bit 0x04 of type-1 to be clear.
        return (type < 0x31 && ((type - 1) & 0x24) == 0x00);
    }

    public final boolean isTargetStation() {
        return typeToLetter(type) == 'I';
    }

    public String getRoomNumber() {
        if (lookup != null) {
            ByteData field = fields.get("Raumnummer");
            // A missing room-number field is looked up as relation 0.
            String roomNumber = lookup.getRelation(field != null ? field.toInt(false) : 0, identifier, date);
            if (roomNumber != null && !roomNumber.isEmpty()) {
                return roomNumber;
            }
        }
        return null;
    }

    public String getStartStation() {
        if (lookup != null) {
            ByteData field = fields.get("Starthaltestelle");
            String stationName = lookupText(field != null ? field.toInt(false) : 0, 2);
            if (!stationName.isEmpty()) {
                return stationName;
            }
        }
        return null;
    }

    /**
     * Returns the first point after the leading fields, found at position countFlags().
     */
    public String getFirstRemaining() {
        int flags = countFlags();
        if (fields.size() > (flags)) {
            return lookupIndexed(flags /*+0*/, 0);
        }
        return null;
    }

    public String getNextField() {
        int flags = countFlags();
        if (fields.size() > (flags + 1)) {
            return lookupIndexed(flags + 1, 0);
        }
        return null;
    }

    /**
     * Joins every field from position countFlags()+2 onward, each looked up with key type 1 and
     * followed by a space; e.g. with one leading field and five fields, positions 3 and 4 are
     * joined.
     */
    public String getTrailingFields() {
        int flags = countFlags();
        if (fields.size() <= (flags + 2)) {
            return null;
        }

        int start = flags + 2;
        StringBuilder sb = new StringBuilder();
        while (start < fields.size()) {
            String text = lookupIndexed(start, 1);
            sb.append(text).append(" ");
            ++start;
        }
        return sb.toString();
    }
}
