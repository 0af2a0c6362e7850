/*
 * Cancellable whose start and cancel do nothing, exposed as one shared instance.
 */
package unnamed;

public final class NoopCancellable implements Cancellable {
	
	public static final NoopCancellable instance = new NoopCancellable();
	
	@Override
	public final void start() {
	}
	
	@Override
	public final void cancel() {
	}
}
