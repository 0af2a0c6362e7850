/*
 * Compose content for the port field's supporting text. It takes the validity the caller computed
 * and emits the error line only when the port is invalid.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** The port field's supporting text (the first commit lacks this class): shown while the port is not 1..65535. */
public final class PortErrorText implements Function2 {
    public final boolean valid;

    public PortErrorText(boolean valid) {
        this.valid = valid;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        ComposerImpl composer = (ComposerImpl) first;
        int changed = (Integer) second;
        // When the composer reports that this group need not run, it is skipped and its earlier
        // output stays.
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // A valid port emits nothing, so the field shows no supporting text.
        if (!valid) {
            UiStatics.text("Port must be a number from 1 to 65535", composer.real);
        }
        return Unit.INSTANCE;
    }
}
