/*
 * Reads compose-ui's default path fill type once, at class initialisation, and keeps it as an int.
 */
package unnamed;

import androidx.compose.ui.graphics.vector.VectorKt;

/** compose-ui's vector defaults the icons read. */
public final class VectorDefaults {
    public static final int defaultFillType = VectorKt.getDefaultFillType();
}
