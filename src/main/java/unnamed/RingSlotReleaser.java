/*
 * Records an owner SlotLock and a sequence so that release can later, while synchronized on that
 * owner, store SlotArray.EMPTY into the matching buffer cell and call cleanUp.
 */
package unnamed;

import java.util.Objects;

public final class RingSlotReleaser implements Releasable {
    public final SlotLock owner;
    public final long sequence;
    public final Object slot;
    public final Completion completion;

    public RingSlotReleaser(SlotLock owner, long sequence, Object slot, Completion completion) {
        this.owner = owner;
        this.sequence = sequence;
        this.slot = slot;
        this.completion = completion;
    }

    // Clears this releaser's slot if it still occupies it.
    @Override
    public final void release() {
        final SlotLock sl = owner;
        synchronized (sl) {
            if (sequence >= sl.firstSequence()) {
                final Object[] buf = Objects.requireNonNull(sl.slots);
                // Masking maps a sequence to a cell only for a power-of-two length: length 8 and
                // sequence 13 give cell 5. The == this test leaves a cell that now holds another
                // entry untouched.
                if (buf[(int)sequence & (buf.length - 1)] == this) {
                    SlotArray.store(buf, sequence, SlotArray.EMPTY);
                    sl.cleanUp();
                }
            }
        }
    }
}
