/*
 * Wraps a string as a quoted JSON string primitive; a null argument gives JsonNull.
 */
package unnamed;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

/** Only the members the callers use; each one calls the real kotlinx.serialization.json function. */
public final class JsonPrimitives {
    public static JsonPrimitive of(String value) {
        return JsonElementKt.JsonPrimitive(value);
    }
}
