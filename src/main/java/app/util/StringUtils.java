/*
 * Static string helpers for non-breaking-space and zero padding, for joining with a delimiter, and
 * for wrapping text in a red font tag.
 */
package app.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class StringUtils {
    public static String nbspPadding(int amount) {
        // Negative amounts return null. Non-breaking spaces keep the indentation when the text is
        // rendered as HTML.
        if(amount < 0) return null;
        char[] array = new char[amount];
        Arrays.fill(array, '\u00A0');
        return new String(array);
    }

    public static String zeroPad(int num, int amount) {
        char[] array = new char[amount];
        Arrays.fill(array, '0');
        String numStr = Integer.toString(num);
        // For example, zeroPad(7, 3) takes "000", drops the first character to get "00", and
        // returns "007". Numbers already at least amount characters long are returned unchanged.
        if(numStr.length() < amount) numStr = new String(array).substring(numStr.length()) + numStr;
        return numStr;
    }

    public static String joinIntegers(String delim, Set integers) {
        ArrayList strings = new ArrayList();
        for(Iterator iterator = integers.iterator(); iterator.hasNext();) {
            // Each element must be an Integer, and the output order follows the set's iterator.
            Integer value = (Integer)iterator.next();
            strings.add(Integer.toString(value));
        }

        return join(delim, strings);
    }

    public static String wrapRed(String text) {
        return String.format("<font color='red'>%s</font>", text);
    }

    public static String join(String delim, List strings) {
        StringBuilder sbuff = new StringBuilder();
        for (int i = 0; i < strings.size(); ++i) {
            sbuff.append((String)strings.get(i));
            // The delimiter goes only between elements, so an empty list gives "" and a single
            // element gets no delimiter.
            if(i < strings.size() - 1) sbuff.append(delim);
        }

        return sbuff.toString();
    }

}
