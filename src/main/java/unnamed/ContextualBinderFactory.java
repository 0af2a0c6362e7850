/*
 * Casts its four arguments, in order, to ViewOwner, Context, StateRegistry and BackHandler and
 * returns a new ComposeViewState built from them.
 */
package unnamed;

import android.content.Context;

public final class ContextualBinderFactory implements Function4Like {
    @Override
    public final Object invoke(Object p1, Object p2, Object p3, Object p4) {
        ViewOwner owner = (ViewOwner) p1;
        Context context = (Context) p2;
        StateRegistry stateRegistry = (StateRegistry) p3;
        BackHandler onBackPressed = (BackHandler) p4;
        return new ComposeViewState(owner, context, stateRegistry, onBackPressed);
    }
}
