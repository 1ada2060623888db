/*
 * Exposes a single compile-time int constant named resId.
 */
package app.ids;

public abstract class LayoutIds {
    public static final int resId = 2130903380;
}
