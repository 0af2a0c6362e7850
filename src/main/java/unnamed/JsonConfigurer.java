/*
 * Serves as the builder action for Json(...). Invoking it on a JsonBuilder turns on
 * ignoreUnknownKeys, so decoding skips fields that the target class lacks instead of failing, and
 * it then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.serialization.json.JsonBuilder;

/** Json builder settings chosen by kind; 15 is the talker history's lenient reader. */
public final class JsonConfigurer implements Function1 {
    public final byte kind;

    public JsonConfigurer(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object builder) {
        ((JsonBuilder) builder).setIgnoreUnknownKeys(true);
        return Unit.INSTANCE;
    }
}
