/*
 * Wraps an upstream flow; each collect call wraps the downstream collector in a SafeCollector that
 * shares a fresh holder preset to Undefined.VALUE, so separate collections keep separate state.
 */
package unnamed;

public final class DistinctFlow implements Flow {
    public final Flow upstream;

    public DistinctFlow(Flow upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Object collect(FlowCollector3 collector, Continuation2 continuation) {
        MaybeVisitNode uninitialized = new MaybeVisitNode();
        uninitialized.value = Undefined.VALUE;
        Object object$iv = upstream.collect(new SafeCollector(this, uninitialized, collector), continuation);
        return object$iv == CoroutineSingletons.COROUTINE_SUSPENDED ? object$iv : Unit.INSTANCE;
    }
}
