/*
 * Declares two int accessors that an implementing value supplies; it holds no logic of its own.
 */
package t1;

/**
 * A value with two counts, as Emptiness reads it: empty when both are 0.
 */
public interface m_2 {
    int b();

    int e();
}
