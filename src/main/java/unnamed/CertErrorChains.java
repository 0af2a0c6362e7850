/*
 * classify builds a lazy sequence that starts at the error and applies next to each element until
 * next returns null; causes turns that sequence into a list. For example, with next as getCause,
 * an outer error that wraps one cause yields a two-element list.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

/** Walks an exception's cause chain for the TLS error classification. */
public final class CertErrorChains {
    private CertErrorChains() {
    }

    /** The error followed by its causes, each taken with next. */
    public static Sequence classify(Throwable error, Function1 next) {
        return SequencesKt.generateSequence(error, next);
    }

    public static List causes(Sequence chain) {
        return SequencesKt.toList(chain);
    }
}
