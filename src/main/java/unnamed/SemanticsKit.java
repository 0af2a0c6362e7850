/*
 * Forwards to Compose's Modifier.semantics, so the properties block configures the node and
 * mergeDescendants decides whether child semantics merge into it.
 */
package unnamed;

/** Modifier.semantics(mergeDescendants, properties). */
public final class SemanticsKit {
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static androidx.compose.ui.Modifier semantics(androidx.compose.ui.Modifier modifier, boolean mergeDescendants, kotlin.jvm.functions.Function1 properties) {
        return androidx.compose.ui.semantics.SemanticsModifierKt.semantics(modifier, mergeDescendants, properties);
    }
}
