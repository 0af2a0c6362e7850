/*
 * Function reference that serves as the receive-result processor for channel select clauses. It
 * returns the received value, unless the value is the CLOSED marker, in which case it throws the
 * channel's receive exception. INSTANCE is built with arity 3 and the name of the ChannelImpl
 * method it refers to.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class SelectReceiveProcessor extends FunctionReferenceBase implements Function3 {
    public static final SelectReceiveProcessor INSTANCE = new SelectReceiveProcessor(3, ChannelImpl.class, "processResultSelectReceive", "processResultSelectReceive(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        try {
            ChannelImpl p02 = (ChannelImpl) p0;
            AtomicLongFieldUpdater updater = ChannelImpl.counterUpdater;
            if (p2 == ChannelSymbols.CLOSED) {
                throw p02.receiveException();
            }
            return p2;
        } catch (Throwable thrown) {
            // sneakyThrow passes any throwable on unchanged, checked ones included, although
            // invoke declares none.
            throw sneakyThrow(thrown);
        }
    }

    public SelectReceiveProcessor(int i, Class c, String s, String s1, int i1) {
        super(i, c, s, s1, i1);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
