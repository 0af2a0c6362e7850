/*
 * Turns a window's decor-fits-system-windows flag on or off by handing both arguments unchanged to
 * WindowCompat.
 */
package unnamed;

import android.view.Window;
import androidx.core.view.WindowCompat;

/** WindowCompat.setDecorFitsSystemWindows (false: the content draws edge to edge). */
public final class WindowSetup {
    public static void setDecorFitsSystemWindows(Window window, boolean decorFitsSystemWindows) {
        WindowCompat.setDecorFitsSystemWindows(window, decorFitsSystemWindows);
    }
}
