/*
 * Holds an old list, a new list and an offset, and compares items from the two lists by their
 * position.
 */
package unnamed;

public final class ItemComparator {
    public final ComparatorCallback callback;
    public ItemSnapshot oldItemsHolder;

    public int offset;
    public ItemList oldList;
    public ItemList newList;
    public boolean detectMoves;

    public ItemComparator(ComparatorCallback comparatorCallback, ItemSnapshot itemSnapshot, int n, ItemList itemList, ItemList itemList2, boolean bl) {
        this.callback = comparatorCallback;
        this.oldItemsHolder = itemSnapshot;
        this.offset = n;
        this.oldList = itemList;
        this.newList = itemList2;
        this.detectMoves = bl;
    }

    public final boolean areItemsSame(int n, int n2) {
        ItemContent itemContent2 = (ItemContent) this.oldList.itemAt(this.offset + n);
        // Both indexes are shifted by offset: offset 3, n 0 and n2 2 compare old item 3 with new
        // item 5. Items count as the same when they are equal or share a runtime class.
        ItemContent itemContent3 = (ItemContent) this.newList.itemAt(this.offset + n2);
        return Equality.areEqual(itemContent2, itemContent3) || itemContent2.getClass() == itemContent3.getClass();
    }
}
