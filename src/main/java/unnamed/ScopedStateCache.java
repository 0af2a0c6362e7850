/*
 * Keeps one lazily created DeferredData in mutable state. acquire builds it on first use and
 * registers a new TransitionAnimation with the transition. On every call it then refreshes the
 * entry's functions and updates it toward the transition's target state.
 */
package unnamed;

public final class ScopedStateCache {
    public final AnimTransition scope;
    public final VectorConverter factory;
    public final MutableStateValue cache;

    public ScopedStateCache(AnimTransition transition, VectorConverter converter, String string) {
        this.scope = transition;
        this.factory = converter;
        this.cache = StateFactory.mutableStateOf(null);
    }

    public final DeferredData acquire(Function1Like function1Like, Object object, AnimVector vector, Function1Like function1Like2) {
        MutableStateValue state = this.cache;
        DeferredData data = (DeferredData)state.getValue();
        AnimTransition transition = this.scope;
        if (data == null) {
            // valueByState is applied to the current state twice: once for the initial value and
            // once for the vector form, which is reset before use.
            Object initialValue = function1Like2.invoke(transition.currentState());
            Object converted = function1Like2.invoke(transition.currentState());
            VectorConverter converter = this.factory;
            AnimVector initialVector = (AnimVector)converter.toVector.invoke(converted);
            initialVector.reset();
            TransitionAnimation animation = new TransitionAnimation(transition, initialValue, initialVector, converter);
            data = new DeferredData(this, animation, function1Like, function1Like2);
            state.setValue(data);
            transition.animations.add(animation);
        }
        // Refreshed on each call, so the latest lambdas win even for a cached entry.
        data.valueByState = function1Like2;
        data.spec = function1Like;
        data.update(transition.targetState(), object, vector);
        return data;
    }
}
