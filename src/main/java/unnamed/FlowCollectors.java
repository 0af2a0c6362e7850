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
}
