/*
 * Computes a popup position from the layout's position provider and layout direction, using the
 * captured bounds and offsets. It writes the result into the shared LongRef, so callers read
 * holder.value after invoke returns Unit.
 */
package unnamed;

public final class FrameTimeUpdater implements BlockingAction {
	public final LongRef holder;

	public final PopupLayout layout;

	public final IntBounds bounds;

	public final long startOffset;

	public final long endOffset;

	public FrameTimeUpdater(LongRef holder, PopupLayout layout, IntBounds bounds, long startOffset, long endOffset) {
		this.holder = holder;
		this.layout = layout;
		this.bounds = bounds;
		this.startOffset = startOffset;
		this.endOffset = endOffset;
	}

	@Override
	public final Object invoke() {
		PopupLayout layout = this.layout;
		PositionProvider textLayout = layout.positionProvider;
		LayoutDirection direction = layout.layoutDirection;
		// The direction is passed between the two offsets, in calculatePosition's parameter order.
		long position = textLayout.calculatePosition(this.bounds, this.startOffset, direction, this.endOffset);
		this.holder.value = position;
		return Unit.INSTANCE;
	}
}
