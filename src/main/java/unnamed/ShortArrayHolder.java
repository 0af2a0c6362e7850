/*
 * Holds a short array with an offset and a fixed flag; `dirty` is the only mutable field and
 * starts false.
 */
package unnamed;

public final class ShortArrayHolder {

    public final short[] data;
    public final int offset;
    public final boolean flag;
    public boolean dirty;

    public ShortArrayHolder(short[] data, int offset, boolean flag) {
        this.data = data;
        this.offset = offset;
        this.flag = flag;
    }
}
