package unnamed;

import java.io.Closeable;

import kotlin.io.CloseableKt;

/** R8's merged static helpers that callers reach as ScopeLauncher: only the members called, each the real function. */
public final class ScopeLauncher {
    private ScopeLauncher() {
    }

    /** Kotlin's Closeable.use epilogue: closes, adding a close failure to the cause as suppressed. */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        CloseableKt.closeFinally(closeable, cause);
    }
}
