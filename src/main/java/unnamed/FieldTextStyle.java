/*
 * Keeps only fontSize from a style call's many arguments and discards the rest. textStyle() turns
 * it into a Compose TextStyle through Material3Adapters, so any color, weight, spacing, alignment
 * or line height passed has no effect.
 */
package unnamed;

/**
 * The app's TextStyle(fontSize = ...) call as R8 left it (color, fontSize, fontWeight, ..., the
 * defaults mask): the JSON fields only set the font size. TextStyle() gives the real style.
 */
public final class FieldTextStyle {
    public final long fontSize;

    public FieldTextStyle(long color, long fontSize, Object fontWeight, long letterSpacing, int textAlign, long lineHeight, int defaults) {
        this.fontSize = fontSize;
    }

    androidx.compose.ui.text.TextStyle textStyle() {
        return Material3Adapters.textStyle(fontSize);
    }
}
