/*
 * A one-shot query over a SharedBufferImpl. matches records the buffer's current index as the seek
 * position, lowering the buffer's minimum index to it when needed. select then clears the query
 * and passes that position to release.
 */
package unnamed;

public final class BufferSeeker extends Query {
    public long seekPosition;
    public Completion seekSource;

    @Override
    public final boolean matches(SharedBuffer buffer) {
        SharedBufferImpl impl = (SharedBufferImpl) buffer;
        // While seekPosition is non-negative a position is already held and matching is refused;
        // select sets it back to -1.
        if (this.seekPosition >= 0) {
            return false;
        }
        long index = impl.currentIndex;
        if (index < impl.minimumIndex) {
            impl.minimumIndex = index;
        }
        this.seekPosition = index;
        return true;
    }

    @Override
    public final Continuation2[] select(SharedBuffer buffer) {
        SharedBufferImpl impl = (SharedBufferImpl) buffer;
        long position = this.seekPosition;
        this.seekPosition = -1L;
        this.seekSource = null;
        return impl.release(position);
    }
}
