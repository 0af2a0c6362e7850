/*
 * Java entry to kotlin.io's closeFinally. It closes the resource and, when cause is non-null,
 * attaches any close failure to cause as suppressed.
 */
package unnamed;

import java.io.Closeable;

/** Only the members the callers use; each one calls the real stdlib function. */
public final class Closeables {
    private Closeables() {
    }

    public static void closeFinally(Closeable closeable, Throwable cause) {
        kotlin.io.CloseableKt.closeFinally(closeable, cause);
    }
}
