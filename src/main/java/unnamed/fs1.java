/*
 * Routes two Compose calls to the library: a back-press handler, and a remembered state that
 * always holds the latest value passed in. Each first replaces the caller's Composer with the
 * runtime Composer held in ComposerImpl.wrap(composer).real, so the library only ever sees its own
 * Composer type. The handler passes the caller's changed and defaults masks through untouched,
 * while the state call passes 0 as its mask.
 */
package unnamed;

import androidx.activity.compose.BackHandlerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;
import kotlin.jvm.functions.Function0;

/** R8's merged static holder (activity-compose BackHandler, rememberUpdatedState); only the members PocScreens uses. */
public final class fs1 {
    private fs1() {
    }

    /** BackHandler(enabled, onBack); bit 0 of defaults leaves enabled at its default (true). */
    public static void a(boolean enabled, Function0 onBack, Composer composer, int changed, int defaults) {
        BackHandlerKt.BackHandler(enabled, onBack, ComposerImpl.wrap(composer).real, changed, defaults);
    }

    /** rememberUpdatedState(value): the runtime keeps it in a MutableState. */
    public static MutableState T(Object value, Composer composer) {
        return (MutableState) SnapshotStateKt.rememberUpdatedState(value, ComposerImpl.wrap(composer).real, 0);
    }
}
