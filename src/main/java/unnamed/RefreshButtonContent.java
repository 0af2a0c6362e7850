/*
 * Composable body for a button label that shows one of two texts, chosen by the Boolean in the
 * syncing state. Because syncing is read inside the body, the label changes when that state
 * changes. When the composer reports nothing to do, the group is skipped and the text already
 * shown stays.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The portal refresh button's label (kind 1; the first commit lacks this class): "Updating…" while a sync runs. */
public final class RefreshButtonContent implements Function2 {
    public final MutableState syncing;
    public final byte kind;

    public RefreshButtonContent(MutableState syncing, byte kind) {
        this.syncing = syncing;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = ComposerImpl.wrap(first);
        int changed = (Integer) second;
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        UiStatics.text((Boolean) syncing.getValue() ? "Updating\u2026" : "Update now", composer.real);
        return Unit.INSTANCE;
    }
}
