/*
 * Executor that in mode 0 forwards each runnable to the I/O executor of TaskExecutorHolder's
 * delegate, and in any other mode runs it at once on the calling thread.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ProxyExecutor implements Executor {
	public final byte mode;

	public ProxyExecutor(byte mode) {
		super();
		this.mode = mode;
	}

	@Override
	public final void execute(Runnable runnable) {
		switch (this.mode) {
			case 0: {
				TaskExecutorHolder.getInstance().delegate.ioExecutor.execute(runnable);
				break;
			}
			default: {
				runnable.run();
			}
		}
	}
}
