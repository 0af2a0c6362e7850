/*
 * Reads one value from the owner's state on each invoke, chosen by kind: 0 gives the current
 * index, 1 the current offset, and any other kind the span maxValue minus minValue as a float.
 */
package unnamed;

public final class FloatProvider implements BlockingAction {
	public final byte kind;
	public final RepeatingWorker owner;

	public FloatProvider(RepeatingWorker owner, byte kind) {
		this.kind = kind;
		this.owner = owner;
	}

	@Override
	public final Object invoke() {
		byte kind = this.kind;
		RepeatingWorker owner = this.owner;
		switch(kind) {
			case 0:   {
				return owner.state.currentIndex();
			}
			case 1:   {
				return owner.state.currentOffset();
			}
			default:   {
				return (float)(owner.state.maxValue() - owner.state.minValue());
			}
		}
	}
}
