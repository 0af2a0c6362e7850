/*
 * LoaderCallback that forwards each result to a delegate and then shuts down the given executor.
 */
package unnamed;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorShutdownCallback
extends LoaderCallback {
    public final LoaderCallback delegate;
    public final ThreadPoolExecutor executor;

    public ExecutorShutdownCallback(LoaderCallback loaderCallback, ThreadPoolExecutor threadPoolExecutor) {
        this.delegate = loaderCallback;
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void onFailed(Throwable throwable) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        // shutdown runs in finally, so the executor is shut down even when the delegate throws,
        // and the exception still propagates. Either callback shuts it down, so after the first
        // result the pool accepts no new tasks.
        try {
            this.delegate.onFailed(throwable);
            return;
        }
        finally {
            threadPoolExecutor.shutdown();
        }
    }

    @Override
    public final void onLoaded(LoadedMetadata metadata) {
        ThreadPoolExecutor threadPoolExecutor = this.executor;
        try {
            this.delegate.onLoaded(metadata);
            return;
        }
        finally {
            threadPoolExecutor.shutdown();
        }
    }
}
