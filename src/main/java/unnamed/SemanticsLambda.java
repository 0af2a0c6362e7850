/*
 * Acts as a semantics properties block that marks its receiver as a selectable group, so
 * accessibility services treat the radio buttons inside as one set. A receiver of any other type
 * fails the cast.
 */
package unnamed;

import androidx.compose.ui.semantics.SemanticsPropertiesKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Kind 22: the auth-mode radio group's semantics, selectableGroup() (Modifier.selectableGroup). */
public final class SemanticsLambda implements Function1 {
    public final byte kind;

    public SemanticsLambda(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object receiver) {
        SemanticsPropertiesKt.selectableGroup((SemanticsPropertyReceiver) receiver);
        return Unit.INSTANCE;
    }
}
