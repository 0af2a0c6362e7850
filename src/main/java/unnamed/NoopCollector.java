/*
 * A stateless singleton flow collector that drains a flow and discards every value it receives.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/** A collector that takes each value and does nothing with it (SuspendFlowCollector label 13). */
public final class NoopCollector implements FlowCollector<Object> {
    public static final NoopCollector INSTANCE = new NoopCollector();

    private NoopCollector() {
    }

    @Override
    public Object emit(Object value, Continuation<? super Unit> continuation) {
        // Returns at once without suspending, so collection moves as fast as the flow emits.
        return Unit.INSTANCE;
    }
}
