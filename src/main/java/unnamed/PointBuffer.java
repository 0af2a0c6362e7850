/*
 * Collects x,y points in reusable MutablePoint objects. index counts points written in the current
 * pass, while items may hold more objects from earlier passes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class PointBuffer implements Iterable {
    public final ArrayList items;
    public int index;

    public PointBuffer() {
        this.items = new ArrayList<>();
    }

    // Reuses point objects from earlier passes before allocating new ones.
    public final void add(long x, long y) {
        int i = this.index;
        ArrayList items = this.items;
        MutablePoint point;
        // Past the end of the list a new point is allocated and appended; otherwise the object at
        // index is overwritten.
        if (i >= items.size()) {
            point = new MutablePoint();
            items.add(point);
        } else {
            point = (MutablePoint) items.get(this.index);
        }
        this.index++;
        point.x = x;
        point.y = y;
    }

    @Override
    public final Iterator iterator() {
        return new PointIterator(this, (byte) 0);
    }
}
