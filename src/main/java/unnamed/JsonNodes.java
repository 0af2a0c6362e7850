/*
 * Casts a JSON element to an object and reads a primitive as a nullable Long.
 */
package unnamed;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;

/** Only the members the callers use; each one calls the real kotlinx.serialization.json function. */
public final class JsonNodes {
    public static JsonObject asJsonMap(JsonElement element) {
        // Throws when the element is not a JSON object; it never gives null.
        return JsonElementKt.getJsonObject(element);
    }

    public static Long longValueOrNull(JsonPrimitive p) {
        // Gives null when the content is not a whole number, for example "1.5".
        return JsonElementKt.getLongOrNull(p);
    }
}
