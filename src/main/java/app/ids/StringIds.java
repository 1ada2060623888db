/*
 * Holds one static final int, resId, inlined wherever it is read.
 */
package app.ids;

public abstract class StringIds {
    public static final int resId = 2131887188;
}
