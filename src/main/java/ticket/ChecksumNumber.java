/*
 * Formats a numeric value together with its Identifier as display text. For most identifier codes
 * it appends a Luhn-style check digit, computed over the code and the value written as decimal
 * digits, and digitSum folds each doubled digit back to a single digit.
 */
package ticket;

import java.util.Locale;

public class ChecksumNumber {

    public final long value;

    public final Identifier identifier;

    public ChecksumNumber(long value, Identifier identifier) {
        this.value = value;
        this.identifier = identifier;
    }

    /**
     * Digit sum, e.g. digitSum(16) = 7. It reduces doubled digits in the check digit below.
     */
    public static int digitSum(int n) {
        return n < 10 ? n : (digitSum(n / 10) + (n % 10));
    }

    public long getValue() {
        return value;
    }

    public Identifier getIdentifier() {
        return identifier;
    }

    @Override
    public String toString() {
        if (value > (long) Math.pow(256, 4)) return String.format(Locale.GERMANY, "%,d", value);

        if (identifier.matchesCode(0x24)) {
            return String.format(Locale.GERMANY, "%,d-%,d", identifier.getCode(), value);
        } else {
            // Eight digits of code plus ten of value give 18 digits, and the loop walks from the
            // rightmost digit, doubling it and every second digit after it.
            String id = String.format(Locale.US, "%08d%010d", identifier.getCode(), value);

            boolean even = true;
            int sum = 0;
            int i = id.length() - 1;
            while (i >= 0) {
                sum += (digitSum(Integer.parseInt(String.valueOf(id.charAt(i))) * (even ? 2 : 1)));
                even = !even;
                --i;
            }
            // E.g. a sum of 37 gives modulo 7 and check digit 3, while a sum of 40 gives 0.
            int modulo = sum % 10;

            return String.format(Locale.GERMANY, "%,d-%,d-%d", identifier.getCode(), value, modulo > 0 ? 10 - modulo : 0);
        }
    }
}
