/*
 * Caches Compose's top and start arrangements as static fields that Java layout code passes as the
 * Column and Row defaults.
 */
package unnamed;

import androidx.compose.foundation.layout.Arrangement;

/** The default arrangements of Column (top) and Row (start). */
public final class Arrangements {
    public static final Arrangement.Vertical VERTICAL = Arrangement.INSTANCE.getTop();
    public static final Arrangement.Horizontal HORIZONTAL = Arrangement.INSTANCE.getStart();
}
