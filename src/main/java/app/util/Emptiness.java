/*
 * Returns true only when value.b() and value.e() both return zero.
 */
package app.util;

import t1.m_2;

public abstract class Emptiness {
    public static boolean isEmpty(m_2 value) {
        return value.b() == 0 && value.e() == 0;
    }
}
