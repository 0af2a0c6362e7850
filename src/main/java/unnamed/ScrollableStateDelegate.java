/*
 * Wraps a ScrollableState so that scrolling is delegated but the two direction flags come from
 * elsewhere. dispatchRawDelta, isScrollInProgress and scroll go to the wrapped state.
 * canScrollForward and canScrollBackward read Booleans from Lazy holders around ScrollFlagProvider
 * instances that share one source.
 */
package unnamed;

public final class ScrollableStateDelegate implements ScrollableState {
    public final ScrollableState canScrollForward;

    public final Lazy canScrollBackwardState$delegate;

    public final Lazy canScrollBackward$delegate;

    public ScrollableStateDelegate(final ScrollableState ScrollableState, final ScrollStateSource Function0) {
        this.canScrollForward = ScrollableState;
        // Field names do not match their readers: this holder, with tag 0, backs
        // canScrollBackward(), and the next, with tag 1, backs canScrollForward().
        this.canScrollBackwardState$delegate = LazyFactory.lazy(new ScrollFlagProvider(Function0, (byte) 0));
        this.canScrollBackward$delegate = LazyFactory.lazy(new ScrollFlagProvider(Function0, (byte) 1));
    }

    @Override
    public final float dispatchRawDelta(final float delta) {
        return this.canScrollForward.dispatchRawDelta(delta);
    }

    @Override
    public final boolean canScrollForward() {
        return ((Boolean) this.canScrollBackward$delegate.getValue()).booleanValue();
    }

    @Override
    public final boolean isScrollInProgress() {
        return this.canScrollForward.isScrollInProgress();
    }

    @Override
    public final boolean canScrollBackward() {
        return ((Boolean) this.canScrollBackwardState$delegate.getValue()).booleanValue();
    }

    @Override
    public final Object scroll(ScrollScope scrollScope, CoroutineFunction block, ContinuationBase $completion) {
        return this.canScrollForward.scroll(scrollScope, block, $completion);
    }
}
