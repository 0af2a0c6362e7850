/*
 * Holds two parallel arrays of equal length, values and ThreadLocalElement slots, with a
 * LayoutSpec and a count that starts at zero.
 */
package unnamed;

public final class SlotTable
{
    public final ThreadLocalElement[] slots;
    public final LayoutSpec layout;
    public final Object[] values;
    public int count;
    
    public SlotTable(final int size, final LayoutSpec layout) {
        this.layout = layout;
        this.values = new Object[size];
        this.slots = new ThreadLocalElement[size];
    }
}
