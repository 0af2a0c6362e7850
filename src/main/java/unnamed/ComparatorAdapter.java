/*
 * Orders objects by the Comparable key that selector returns, largest first.
 */
package unnamed;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

/** Merged comparators built from a selector (kotlin.comparisons compareBy...); kind 2: compareByDescending, newest first. */
public final class ComparatorAdapter implements Comparator<Object> {
    public final Function1 selector;
    public final byte kind;

    public ComparatorAdapter(Function1 selector, byte kind) {
        this.selector = selector;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int compare(Object a, Object b) {
        // Passing b's key first reverses the order. With key 5 for a and 9 for b the result is
        // positive, so b sorts first, and a null key sorts last.
        return ComparisonsKt.compareValues((Comparable) this.selector.invoke(b), (Comparable) this.selector.invoke(a));
    }
}
