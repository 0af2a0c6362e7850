/*
 * A pointer input handler that builds a body lambda from the pointer scope, key and state, and
 * runs it inside a scoped coroutine. It passes the suspension marker through while the coroutine
 * is suspended and returns Unit once it completes.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class SuspendPointerHandler implements PointerInputEventHandler {
    public final PointerKey key;
    public final ViewModelState body;

    public SuspendPointerHandler(PointerKey key, ViewModelState pointerBlock) {
        this.key = key;
        this.body = pointerBlock;
    }

    @Override
    public final Object invoke(PointerScope pointerInputScope, Continuation continuation) {
        Object invoke = CoroutineBuilders.runScoped(new PointerBodyLambda(pointerInputScope, this.key, this.body, null), continuation);
        if (invoke == CoroutineSignal.COROUTINE_SUSPENDED) {
            return invoke;
        }
        return Unit.INSTANCE;
    }
}
