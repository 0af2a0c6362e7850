/*
 * View of size elements of a backing j0 list starting at fromIndex, read through to the backing
 * list without copying.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends j0 implements RandomAccess {
    public final j0 list;
    public final int fromIndex;
    public final int size;

    public SubList(j0 list, int i, int i2) {
        super(0);
        this.list = list;
        this.fromIndex = i;
        // ms0.m checks the range against the backing list's size before size is stored.
        ms0.m(i, i2, list.a());
        this.size = i2 - i;
    }

    @Override
    public final int a() {
        return this.size;
    }

    @Override
    public final Object get(int i) {
        int i2 = this.size;
        // Indices are checked against the view's own size, not the backing list's, before being
        // shifted by fromIndex.
        if (i >= 0 && i < i2) {
            return this.list.get(this.fromIndex + i);
        }
        c.c(qp.f(i, i2, "index: ", ", size: "));
        return null;
    }

    @Override
    public final List subList(int i, int i2) {
        ms0.m(i, i2, this.size);
        int i3 = this.fromIndex;
        // Nested views rebase onto the backing list instead of wrapping this view. With fromIndex
        // 5, subList(1, 3) gives SubList(list, 6, 8).
        return new SubList(this.list, i + i3, i3 + i2);
    }
}
