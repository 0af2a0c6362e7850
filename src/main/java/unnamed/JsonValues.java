/*
 * Converts between JSON primitives and Kotlin values: it reads a nullable boolean and builds
 * either quoted strings or bare, unquoted literals.
 */
package unnamed;

import kotlinx.serialization.json.JsonElementKt;
import kotlinx.serialization.json.JsonPrimitive;

/** Only the members the callers use; each one calls the real kotlinx.serialization.json function. */
public final class JsonValues {
    public static Boolean asBoolean(JsonPrimitive p) {
        return JsonElementKt.getBooleanOrNull(p);
    }

    /** An unquoted JSON number written exactly as given. */
    public static JsonPrimitive number(String value) {
        // For example, "12.50" is written as 12.50 and keeps the trailing zero that a Double would
        // drop.
        return JsonElementKt.JsonUnquotedLiteral(value);
    }

    public static JsonPrimitive string(String value) {
        return JsonElementKt.JsonPrimitive(value);
    }
}
