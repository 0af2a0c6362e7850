package unnamed;

import android.os.Looper;

/**
 * Holds the main thread id, or -1 if the main looper could not be read when the class was loaded.
 */
public abstract class ThreadIds {
    public static final long mainThreadId;

    static {
        long id = -1L;
        try {
            id = Looper.getMainLooper().getThread().getId();
        }
        catch (Exception exception) {
            // stays -1 when the main looper is unavailable
        }
        mainThreadId = id;
    }
}
