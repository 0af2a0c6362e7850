/*
 * Forwards foundation's size modifiers to Material3Adapters. Both fraction methods and
 * fillMaxWidth(modifier) reach the same adapter; the one-argument form passes 1f, the whole
 * available width, while 0.5f would fill half of it.
 */
package unnamed;

import androidx.compose.ui.Modifier;

/** foundation's size modifiers (SizeKt), as the app calls them. */
public final class SizeModifiers {
    public static Modifier fillWidthFraction(Modifier modifier, float fraction) {
        return Material3Adapters.fillMaxWidth(modifier, fraction);
    }

    public static Modifier height(Modifier modifier, float height) {
        return Material3Adapters.height(modifier, height);
    }

    public static Modifier fillMaxSize(Modifier modifier) {
        return Material3Adapters.fillMaxSize(modifier);
    }

    public static Modifier fillMaxWidth(Modifier modifier) {
        return Material3Adapters.fillMaxWidth(modifier, 1f);
    }

    public static Modifier width(Modifier modifier, float width) {
        return Material3Adapters.width(modifier, width);
    }

    /** fillMaxWidth with its fraction, as the profile list's rows call it. */
    public static Modifier fillMaxWidth(Modifier modifier, float fraction) {
        return Material3Adapters.fillMaxWidth(modifier, fraction);
    }
}
