/*
 * Converts between Date or epoch milliseconds and text with SimpleDateFormat in the German locale,
 * building a new formatter on each call. The one pattern that ends in a quoted Z is set to UTC
 * both when parsing and when formatting, so a round trip through that pattern keeps the same
 * instant.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class DateUtils {
    public static String defaultPattern = "yyyy-MM-dd'T'HH:mm:ss.SSS zzz";

    /**
     * Uses the device's default time zone. The German locale yields zone names such as MEZ.
     */
    public static String formatMillis(long millis, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.GERMANY);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);

        return sdf.format(calendar.getTime());
    }

    public static Date parseDate(String dateString, String pattern) {
        // Null input returns null before any formatter is built.
        if (dateString == null) {
            return null;
        }

        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.GERMANY);
        // Only this exact pattern is read as UTC, because the 'Z' is a quoted literal and would
        // otherwise be taken as local time.
        if (pattern.equals("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) {
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        // Strict parsing rejects out-of-range fields such as month 13 instead of rolling them
        // over.
        sdf.setLenient(false);

        try {
            // German-locale parsing expects MEZ and MESZ rather than CET and CEST. A failed parse
            // returns null.
            date = sdf.parse(dateString.replace("CET", "MEZ").replace("CEST", "MESZ"));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Returns null for null, like parseDate. Unlike formatMillis, which always formats in the
     * device zone, it switches to UTC for the quoted-Z pattern.
     */
    public static String formatDate(Date date, String pattern) {
        if (date == null) {
            return null;
        }

        DateFormat df = new SimpleDateFormat(pattern, Locale.GERMANY);
        if (pattern.equals("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")) {
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        return df.format(date);
    }
}
