/*
 * Small helpers: a Kotlin equality check, two OkHttp-style cached thread pools that differ only in
 * whether their threads are daemons, and a string comparison whose running time does not depend on
 * where the strings differ.
 */
package unnamed;

import java.security.MessageDigest;

import java.nio.charset.StandardCharsets;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.internal.Util;

/** Only the members the callers use; each one calls the real library function. */
public final class ConstantTime {
    public static boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    /** A cached thread pool like OkHttp's default dispatcher executor, its daemon threads named [name]. */
    public static ThreadPoolExecutor newNamedExecutor(String name) {
        // A core size of 0 with a SynchronousQueue hands each task straight to a thread, so a new
        // thread starts when none is idle. Idle threads end after 60 seconds.
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(),
                okhttp3.internal.Util.threadFactory(name, true));
    }

    /** The executor of an OkHttp Dispatcher (as its default one: unbounded, 60 s idle), with named daemon-less threads. */
    public static ThreadPoolExecutor newExecutor(String name) {
        return new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<>(), Util.threadFactory(name, false));
    }

    /** Equality of two strings in time independent of where they differ. */
    public static boolean constantTimeEquals(String a, String b) {
        // Both strings are compared as UTF-8 bytes. Different lengths give false, and a null
        // argument throws before any comparison.
        return MessageDigest.isEqual(a.getBytes(StandardCharsets.UTF_8), b.getBytes(StandardCharsets.UTF_8));
    }
}
