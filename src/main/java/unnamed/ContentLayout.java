/*
 * Holds one shared LayoutParams object, wrap-content in both directions, so any change to it is
 * seen by every view given it.
 */
package unnamed;

import android.view.ViewGroup;

/** The layout parameters ComponentActivity.setContent gives its ComposeView. */
public final class ContentLayout {
    public static final ViewGroup.LayoutParams DEFAULT_PARAMS =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
}
