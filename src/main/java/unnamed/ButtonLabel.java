/*
 * Compose content lambda that draws one fixed text label inside a button's row scope, or skips its
 * group when no recomposition is needed.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** A button's content: one text (the app's static button labels). */
final class ButtonLabel implements Function3<Object, Object, Object, Object> {
    private final String label;

    ButtonLabel(String label) {
        this.label = label;
    }

    @Override
    public Object invoke(Object rowScope, Object composer, Object changed) {
        ComposerImpl c = ComposerImpl.wrap(composer);
        // changed arrives boxed. Its lowest bit, and whether the bits under mask 17 equal exactly
        // 16, decide execution: changed 16 passes false as the second argument, and 17 passes
        // true.
        if (c.shouldExecute(((Integer) changed) & 1, (((Integer) changed) & 17) != 16)) {
            TextComponent.render(label, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, c, 0, 0, 262142);
        } else {
            c.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
