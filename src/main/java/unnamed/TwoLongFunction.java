/*
 * A single-method interface that computes a long from two longs and a layout direction.
 */
package unnamed;

public interface TwoLongFunction {
    long resolveSize(long j, long j2, LayoutDirection layoutDirection);
}
