/*
 * A property reference with no receiver whose computeReflected returns the reference itself.
 */
package unnamed;

public class ReflectiveFunctionReference extends PropertyReferenceBase implements Property1 {
    public ReflectiveFunctionReference(Class cls, String name, String signature, int i) {
        super(CallableRefs.NO_RECEIVER, cls, name, signature, i);
    }

    @Override
    public final CallableRef computeReflected() {
        ReflectionFactories.factory.getClass();
        return this;
    }

    @Override
    public final void checkGetter() {
        ((Property1) getReflected()).checkGetter();
    }

    @Override
    public Object get(Object obj) {
        checkGetter();
        throw null;
    }

    /**
     * Calling the reference as a function is the same as reading the property through get.
     */
    @Override
    public final Object invoke(Object obj) {
        return get(obj);
    }
}
