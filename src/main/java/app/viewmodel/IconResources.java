/*
 * Exposes one integer constant, assigned once in a static initializer.
 */
package app.viewmodel;

public abstract class IconResources {
    public static final int iconId;

    static {
        iconId = 2131231412;
    }
}
