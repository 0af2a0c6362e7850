/*
 * This function reference object forwards one Boolean to setPtt on its bound receiver. The arity,
 * owner, name, signature and flags go to FunctionReferenceImpl as given.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * The bound function reference AppCoordinator::setPtt that MainActivity hands its view model (the
 * on-screen PTT button's action). It is kind 3 of the R8-merged ActionHandler, whose other kinds
 * are Compose and collection internals not in the build (README).
 */
public final class PttReference extends FunctionReferenceImpl implements Function1 {
    public PttReference(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
    }

    /**
     * The receiver must be an AppCoordinator and the input a Boolean. Anything else fails with a
     * ClassCastException, and a null input fails when it is unboxed.
     */
    @Override
    public final Object invoke(Object input) {
        ((AppCoordinator) this.receiver).setPtt((Boolean) input);
        return kotlin.Unit.INSTANCE;
    }
}
