/*
 * Static helpers. buildJson makes a Json configured from the defaults, wrapFlow drops consecutive
 * duplicate values, and collectFlow lets a caller collect a flow by handing in its own
 * continuation.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

/** Only the members the callers use. */
public final class FlowCollectors {
    private FlowCollectors() {
    }

    public static Json buildJson(Function1 configure) {
        return JsonKt.Json(Json.Default, configure);
    }

    /** distinctUntilChanged (CallServiceBindCoroutine). */
    public static kotlinx.coroutines.flow.Flow wrapFlow(kotlinx.coroutines.flow.Flow flow) {
        return kotlinx.coroutines.flow.FlowKt.distinctUntilChanged(flow);
    }

    /** flow.collect(collector) from a coroutine frame; the frame is the continuation (typed Object so Kotlin calls it as written). */
    public static Object collectFlow(kotlinx.coroutines.flow.Flow flow, kotlinx.coroutines.flow.FlowCollector collector, Object continuation) {
        // Returns the suspension marker when collection suspends; the caller must then return that
        // marker and is resumed through the continuation.
        return flow.collect(collector, (kotlin.coroutines.Continuation) continuation);
    }
}
