/*
 * Builds a WindowInsetsControllerCompat for the holder's view and applies the bar icon appearance
 * and swipe behaviour to it on request. applyBarAppearance reads the night-mode bits of the window
 * context's configuration on every call, so calling it again after a configuration change picks up
 * the new theme. applyBarBehavior does not depend on it and can run in any order.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.Window;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Styles the system bars of the edge-to-edge main window: bar icons dark on the light theme and
 * light on the dark one, and bars hidden by the app come back transiently with a swipe. The
 * subclasses are chosen by API level as androidx.core's controller implementations are; the
 * compat controller does the per-version work.
 */
public abstract class InsetsController {
    public final Window window;
    public final WindowInsetsControllerCompat controller;

    protected InsetsController(Window window, InsetsViewHolder holder) {
        this.window = window;
        this.controller = new WindowInsetsControllerCompat(window, holder.view);
    }

    public final void applyBarAppearance() {
        int night = window.getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Any mode other than night-yes, including an undefined night mode, counts as light, so
        // the bar icons are drawn dark.
        boolean light = night != Configuration.UI_MODE_NIGHT_YES;
        controller.setAppearanceLightStatusBars(light);
        controller.setAppearanceLightNavigationBars(light);
    }

    public final void applyBarBehavior() {
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
