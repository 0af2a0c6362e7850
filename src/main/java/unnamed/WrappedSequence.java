/*
 * Presents any Kotlin Sequence as a new Sequence object; each iterator() call is handed straight
 * to the wrapped source, so iteration behaves exactly as the source's does.
 */
package unnamed;

import java.util.Iterator;

import kotlin.sequences.Sequence;

/** A sequence read through another one. */
public final class WrappedSequence implements Sequence {
    private final Sequence source;

    public WrappedSequence(Sequence source) {
        this.source = source;
    }

    @Override
    public Iterator iterator() {
        return source.iterator();
    }
}
