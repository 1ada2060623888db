/*
 * Decodes a four-byte packed date and time into epoch milliseconds through a Calendar in the
 * default time zone. It formats the result as a date alone or as date and time, depending on which
 * parts are zero and whether it is a start or an end bound.
 */
package ticket;

import app.bytes.ByteData;
import app.util.DateUtils;
import java.util.Calendar;
import java.util.Date;

public class ValidityPeriod {
    public int dateCode;
    public int timeCode;
    public long millis;

    public ValidityPeriod(ByteData data, int start) {
        this(data.getBytes(), start);
    }

    public ValidityPeriod(byte[] data, int start) {
        ByteData.subRange(data, start, 4);
//        Year - 1990 (7 bits) | Month (4 bits) | Date (5 bits)
        dateCode = ((data[start] & 0xFF) << 8) | (data[start + 1] & 0xFF);
//        Hour (5 bits) | Minute (6 bits) | Second / 2 (5 bits)
        timeCode = ((data[start + 2] & 0xFF) << 8) | (data[start + 3] & 0xFF);

        // clear() first zeroes every field, including milliseconds, so only the decoded parts
        // count.
        Calendar calender = Calendar.getInstance();
        calender.clear();
        // A year field of 0 means 1990, and the month has one subtracted because Calendar months
        // start at 0.
        calender.set(Calendar.YEAR, ((dateCode & 0b1111_1110_0000_0000) >> 9)  /*Year*/ + 1990);
        calender.set(Calendar.MONTH, ((dateCode & 0b0000_0001_1110_0000) >> 5) /*Month*/ - 1);
        calender.set(Calendar.DATE, dateCode  & 0b0000_0000_0001_1111        /*Date*/);

        // Seconds are stored halved, so odd seconds cannot occur; e.g. timeCode 0x6478 gives hour
        // 12, minute 35 and second 24*2 = 48.
        calender.set(Calendar.HOUR_OF_DAY, (timeCode & 0b1111_1000_0000_0000) >> 11 /*Hour*/);
        calender.set(Calendar.MINUTE, (timeCode & 0b0000_0111_1110_0000) >> 5       /*Minute*/);
        calender.set(Calendar.SECOND, (timeCode & 0b0000_0000_0001_1111) * 2        /*Second*/);
        millis = calender.getTimeInMillis();
    }

    public String format(ValidityBound bound) {
        if (isDateMissing()) {
            return "keine Angabe";
        } else if ((timeCode == 0b0000_0000_0000_0000 || timeCode == 0b0000_0000_0000_0001) && bound == ValidityBound.Beginn
                || bound == ValidityBound.Ende && isTimeMissing()
                || bound == ValidityBound.Ende && timeCode == 0b1011_1111_0111_1101) {
            // A start time of 0 or 1 is shown as the date alone, as is an end time of 0 or of
            // 0b1011_1111_0111_1101, which decodes under the layout above to 23:59:58.
            return DateUtils.formatMillis(millis, "dd.MM.yyyy");
        } else {
            return DateUtils.formatMillis(millis, "dd.MM.yyyy HH:mm:ss");
        }
    }

    public final boolean isTimeMissing() {
        return timeCode == 0;
    }

    public Date toDate() {
        return new Date(millis);
    }

    public boolean isDateMissing() {
        // A period counts as missing only when both the date code and the time code are zero.
        return dateCode == 0 && isTimeMissing();
    }

    @Override
    public String toString() {
        if (isDateMissing()) {
            return "keine Angabe";
        } else if (isTimeMissing()) {
            return DateUtils.formatMillis(millis, "dd.MM.yyyy") + " (Uhrzeit: " + "keine Angabe" + ")";
        } else if (dateCode == 0) {
            return "(Datum : keine Angabe) " + DateUtils.formatMillis(millis, "HH:mm:ss");
        } else {
            return DateUtils.formatMillis(millis, "dd.MM.yyyy HH:mm:ss");
        }
    }

    public enum ValidityBound {
        Beginn, Ende
    }
}
