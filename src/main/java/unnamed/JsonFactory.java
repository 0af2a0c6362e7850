/*
 * Builds a Json instance that starts from the default configuration and then applies the given
 * builder action, such as JsonConfigurer, to adjust its settings.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonKt;

/** Only the members the callers use: Json(builderAction) of kotlinx.serialization.json. */
public final class JsonFactory {
    public static Json create(Function1<JsonBuilder, Unit> builderAction) {
        return JsonKt.Json(Json.Default, builderAction);
    }
}
