/*
 * Holds the shared top and start arrangements and the two prebuilt button labels, Share and
 * Remove, which are created once when the class loads.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;

/**
 * R8's static holder the profile list reads as LayoutDefaults: the inlined Column/Row arrangements
 * and the card's constant button labels, whose singletons the first commit lacks.
 */
public final class LayoutDefaults {
    public static final Arrangement.Vertical columnTop = Arrangements.VERTICAL;
    public static final Arrangement.Horizontal rowStart = Arrangements.HORIZONTAL;
    public static final Object shareButtonContent = UiStatics.label(-1201, "Share");
    public static final Object removeButtonContent = UiStatics.label(-1202, "Remove");
}
