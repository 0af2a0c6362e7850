/*
 * Returns the given modifier unchanged and adds nothing to its chain.
 */
package unnamed;

/** The modifier as built (R8 left a pass-through call). */
public final class ModifierWrapper {
    public static androidx.compose.ui.Modifier wrap(androidx.compose.ui.Modifier modifier) {
        return modifier;
    }
}
