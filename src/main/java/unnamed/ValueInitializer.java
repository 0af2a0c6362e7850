/*
 * A Function0 whose every invoke returns kotlinx.serialization's shared Json.Default, so lazy
 * holders built from it all use one format instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.json.Json;

/** Merged lazy initializers, chosen by kind; kind 24: the JSON format of the map info (kotlinx.serialization's default Json). */
public final class ValueInitializer implements Function0<Object> {
    public final byte kind;

    public ValueInitializer(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return Json.Default;
    }
}
