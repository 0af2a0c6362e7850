/*
 * Sets a shared state to null when invoked and returns Unit. The kind it holds plays no part in
 * invoke.
 */
package unnamed;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The delete dialog's dismiss action (kind 4; the first commit lacks this class): clears the target profile. */
public final class DefaultRenderer implements Function0 {
    public final MutableState state;
    public final byte kind;

    public DefaultRenderer(MutableState state, byte kind) {
        this.state = state;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Writing the snapshot state recomposes every composable that reads it.
        state.setValue(null);
        return Unit.INSTANCE;
    }
}
