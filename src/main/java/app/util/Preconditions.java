package app.util;

/**
 * Simple static check to be called at the start of your own methods to verify
 * that an argument is not null.
 */

public abstract class Preconditions {

    /**
     * Throws AssertionError, which catch blocks for Exception do not catch.
     */
    public static void checkNotNull(Object reference, String name) {
        if (reference == null) {
            throw new AssertionError(name + " can't be null.");
        }
    }

}
