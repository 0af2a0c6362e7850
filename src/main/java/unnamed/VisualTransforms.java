/*
 * Holds VisualTransformation.None, which shows a text field's input unchanged, for Java callers.
 */
package unnamed;

/** VisualTransformation.None. */
public final class VisualTransforms {
    public static final androidx.compose.ui.text.input.VisualTransformation none = androidx.compose.ui.text.input.VisualTransformation.Companion.getNone();
}
