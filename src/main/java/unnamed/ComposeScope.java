/*
 * Declares, on top of the full runtime Composer, the calls the app's composables make under their
 * own names and argument orders. shouldExecute and shouldRun take flags first, consume and current
 * read through a LocalAdapter, and endRestartGroup returns a ResultValue whose handler the caller
 * sets.
 */
package unnamed;

import androidx.compose.runtime.CompositionLocalMap;

/**
 * Name the app's composables use for the Composer they receive; always a ComposerImpl below.
 * Declares the members under the names and parameter orders R8 gave them (see ComposerImpl).
 */
public interface ComposeScope extends androidx.compose.runtime.Composer {
    boolean shouldExecute(int flags, boolean parametersChanged);

    boolean shouldRun(int flags, boolean parametersChanged);

    void endGroup(boolean isNode);

    void end(boolean isNode);

    void startGroup(int key);

    void skipGroup();

    boolean changedFlag(boolean value);

    Object consume(LocalAdapter local);

    Object current(LocalAdapter local);

    CompositionLocalMap currentCompositionLocalMap();

    @Override
    ResultValue endRestartGroup();
}
