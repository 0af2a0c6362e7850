/*
 * A shared function object that, called with a BufferedChannelCore and a select instance,
 * registers that select for receiving on the channel and returns Unit.
 */
package unnamed;

public final class SelectRegisterFunction extends FunctionReferenceBase implements Function3Like {
    /**
     * One stateless instance serves all callers.
     */
    public static final SelectRegisterFunction INSTANCE = new SelectRegisterFunction(3, BufferedChannelCore.class, "registerSelectForReceive",
            "registerSelectForReceive(Lkotlinx/coroutines/selects/SelectInstance;Ljava/lang/Object;)V", 0);

    public SelectRegisterFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ((BufferedChannelCore) obj).registerSelectForReceive((SelectRegistration) obj2);
        return UnitValue.INSTANCE;
    }
}
