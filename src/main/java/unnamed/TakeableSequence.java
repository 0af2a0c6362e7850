/*
 * A kotlin Sequence that can also return a Sequence through take.
 */
package unnamed;

import kotlin.sequences.Sequence;

/** A sequence that hands out a one-pass view of itself. */
public interface TakeableSequence extends Sequence {
    Sequence take();
}
