package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Only the members the callers use; each one calls the real kotlin.io function. */
public final class TextUtils2 {
    public static void closeSuppressed(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
