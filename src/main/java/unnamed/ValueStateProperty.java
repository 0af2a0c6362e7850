/*
 * Kotlin property reference bound to a MutableValueState receiver; get and invoke both return the
 * state's current value, and computeReflected returns the reference itself.
 */
package unnamed;

public final class ValueStateProperty extends PropertyReference implements PropertyGetter {
    @Override
    public final Object invoke() {
        return get();
    }

    @Override
    public final KCallable computeReflected() {
        Reflection.INSTANCE.getClass();
        return this;
    }

    @Override
    public final Object get() {
        return ((MutableValueState) this.receiver).getValue();
    }

    public ValueStateProperty(Object receiver, Class owner, String name, String signature, int flags) {
        super(receiver, owner, name, signature, flags);
    }
}
