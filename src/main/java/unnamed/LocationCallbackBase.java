/*
 * Subclasses receive play-services location callbacks. The static pipScreen forwards to
 * MainScaffoldScreen.pipContent with the real composer, and passes a defaults mask of 2 when the
 * modifier is null and 0 otherwise.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import com.google.android.gms.location.LocationCallback;

/**
 * play-services' LocationCallback, with the picture-in-picture screen R8 merged into the same class.
 */
public abstract class LocationCallbackBase extends LocationCallback {
    /** The compact screen shown in picture-in-picture: the connection state (see MainScaffoldScreen.pipContent). */
    public static void pipScreen(ConnectionController controller, Modifier modifier, Composer composer, int changed) {
        MainScaffoldScreen.pipContent(controller, modifier, ComposerImpl.wrap(composer).real, changed, modifier == null ? 2 : 0);
    }
}
