/*
 * Undo history for edited text, kept as a singly linked chain of ScopeState snapshots with the
 * newest at the head. record pushes a snapshot when its text differs from the head's and clears
 * the redo chain. A snapshot with the same text overwrites the head instead, so such changes add
 * no entry.
 */
package unnamed;

public final class EditHistory {
    public ChainNode undoStack;
    public ChainNode redoStack;
    public int totalLength;
    public Long lastTime;
    public boolean canMerge;

    public final void record(ScopeState scopeState) {
        StyledText text = scopeState.content;
        // Every call clears canMerge, including the early return just below.
        this.canMerge = false;
        ChainNode head = this.undoStack;
        // A snapshot equal to the head changes nothing.
        if (scopeState.equals(head != null ? (ScopeState) head.value : null)) {
            return;
        }
        ChainNode head2 = this.undoStack;
        if (!ConstantTime.sameText(text.text, head2 != null ? ((ScopeState) head2.value).content.text : null)) {
            this.undoStack = new ChainNode(head2, scopeState, (byte) 8);
            this.redoStack = null;
            // totalLength only grows in this method. Once it passes 100000, every later push trims
            // one node from the chain.
            this.totalLength = text.text.length() + this.totalLength;
            if (this.totalLength > 100000) {
                // Too much text kept: drop the oldest entry.
                ChainNode node = this.undoStack;
                // Walks to the second-to-last node and cuts its link, dropping the oldest
                // snapshot. A chain with a single node is left alone.
                if ((node != null ? (ChainNode) node.next : null) != null) {
                    while (true) {
                        ChainNode next;
                        ChainNode afterNext;
                        if (node != null && (next = (ChainNode) node.next) != null) {
                            afterNext = (ChainNode) next.next;
                        } else {
                            afterNext = null;
                        }
                        if (afterNext == null) {
                            break;
                        }
                        node = (ChainNode) node.next;
                    }
                    if (node != null) {
                        node.next = null;
                    }
                }
            }
        } else if (head2 != null) {
            // Same text as the head: the newer snapshot replaces it in place and redo is kept.
            head2.value = scopeState;
        }
    }
}
