/*
 * Context element that binds a ThreadLocal to one StateMachine value. swapValue installs the value
 * and returns what was there, and setValue puts a given value back. A swap followed by setValue
 * with its result therefore restores the thread's prior value.
 */
package unnamed;

public final class ThreadLocalElement implements ContextElement {
    public final StateMachine value;
    public final ThreadLocal threadLocal;
    public final ThreadLocalKey key;

    public ThreadLocalElement(StateMachine loc, ThreadLocal th) {
        value = loc;
        threadLocal = th;
        key = new ThreadLocalKey(threadLocal);
    }

    public final void setValue(Object previous) {
        threadLocal.set(previous);
    }

    public final Object swapValue() {
        Object previous = threadLocal.get();
        threadLocal.set(value);
        return previous;
    }

    @Override
    public final Object fold(Object initial, Function2Like operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final ContextElement get(ContextKey candidate) {
        // get and minusKey match only this element's key; a match gives this element, or
        // EmptyContext when removing.
        return key.equals(candidate) ? this : null;
    }

    @Override
    public final ContextKey getKey() {
        return key;
    }

    @Override
    public final ContextSet minusKey(ContextKey candidate) {
        return key.equals(candidate) ? EmptyContext.INSTANCE : this;
    }

    @Override
    public final ContextSet plus(ContextSet context) {
        return CoreUtils.plusContext(this, context);
    }

    @Override
    public final String toString() {
        return "ThreadLocal(value=" + value + ", threadLocal = " + threadLocal + ")";
    }
}
