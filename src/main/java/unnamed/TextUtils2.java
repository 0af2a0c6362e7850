package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** Static helpers R8 merged into one class; only the members the callers use, each calls the real function. */
public final class TextUtils2 {
    /** Closeable.closeFinally(cause): closes, adding a close failure to cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
