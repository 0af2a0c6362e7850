/*
 * An uncaught-exception handler that kills the process at once, without delegating, when any
 * exception in the cause chain looks like a foreground-service start timeout. It recognises such a
 * timeout by the class name, by the message text of a RemoteServiceException, or by a stack
 * frame's method name. Every other crash goes to the wrapped handler.
 */
package unnamed;

import com.telririx.svxconnect.App;

public final class ForegroundCrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler delegate;

    public ForegroundCrashHandler(App app, Thread.UncaughtExceptionHandler delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        int flags = App.NO_FLAGS;
        // Walks from the thrown exception down through each cause and applies all three tests at
        // each level before going deeper.
        for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
            String typeName = cause.getClass().getName();

            if (typeName.endsWith("ForegroundServiceDidNotStartInTimeException")) {
                throwable.getMessage();

                android.os.Process.killProcess(android.os.Process.myPid());
                return;
            }

            if (typeName.endsWith("RemoteServiceException")) {
                String message = cause.getMessage();
                // A missing message is treated as empty, so the text checks never receive null.
                if (message == null) {
                    message = "";
                }
                if (CharUtil.contains(message, "did not call startForeground", true) || CharUtil.contains(message, "did not start in time", true)) {
                    throwable.getMessage();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                }
            }

            StackTraceElement[] frames = cause.getStackTrace();
            frames.getClass();

            for (StackTraceElement frame : frames) {
                boolean force = ValueComparer.areEqual(frame.getMethodName(),
                        "generateForegroundServiceDidNotStartInTimeException")
                        || ValueComparer.areEqual(frame.getMethodName(), "handleForegroundServiceDidNotStartInTime");

                if (force) {
                    throwable.getMessage();
                    android.os.Process.killProcess(android.os.Process.myPid());
                    return;
                }
            }
        }


        // With a null delegate, the exception is dropped after the scan.
        Thread.UncaughtExceptionHandler delegate = this.delegate;
        if (delegate != null) {
            delegate.uncaughtException(thread, throwable);
        }

    }

}
