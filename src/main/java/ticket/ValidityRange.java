/*
 * Pairs a start and an end ValidityPeriod, formats each one as its bound and compares them with
 * the current clock.
 */
package ticket;

public class ValidityRange {

    public final ValidityPeriod start;

    public final ValidityPeriod end;

    public ValidityRange(ValidityPeriod start, ValidityPeriod end) {
        this.start = start;
        this.end = end;
    }

    public ValidityPeriod getStart() {
        return start;
    }

    public String getStartText() {
        return start.format(ValidityPeriod.ValidityBound.Beginn);
    }

    public ValidityPeriod getEnd() {
        return end;
    }

    public String getEndText() {
        return end.format(ValidityPeriod.ValidityBound.Ende);
    }

    public boolean isStartPassed() {
        // A missing start counts as already passed.
        return start.isDateMissing() || start.millis < System.currentTimeMillis();
    }

    public boolean isExpired() {
        // Expiry is judged by the end time, but a missing start date means the range is never
        // expired, whatever the end holds.
        return !start.isDateMissing() &&
                end.millis < System.currentTimeMillis();
    }
}
