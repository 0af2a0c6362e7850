/*
 * Accumulates points as x,y float pairs in a fixed-size buffer and hands full batches to the
 * subclass through flush. pointCount counts floats written, not points.
 */
package unnamed;

public abstract class LineBatcher implements PointSink {
    public final float[] buffer;
    public int pointCount;

    public LineBatcher(int size) {
        this.buffer = new float[size];
    }

    public abstract void flush();

    public float[] getLines() {
        return this.buffer;
    }

    public int getSize() {
        return this.pointCount;
    }

    /**
     * Each call writes two slots and advances pointCount by 2; with a buffer of 8 floats, the
     * fourth call reaches 8, flushes and resets to 0.
     */
    @Override
    public void add(long x, long y) {
        float[] buffer = this.buffer;
        int xIndex = this.pointCount;
        int yIndex = xIndex + 1;
        this.pointCount = yIndex;
        buffer[xIndex] = (float) x;
        int nextIndex = yIndex + 1;
        this.pointCount = nextIndex;
        buffer[yIndex] = (float) y;
        // A full buffer is flushed and refilled from the start.
        if (nextIndex >= buffer.length) {
            if (nextIndex > 0) {
                flush();
            }
            this.pointCount = 0;
        }
    }

    @Override
    public void end() {
        // Only a partial batch is flushed, so an empty buffer produces no flush call.
        if (this.pointCount > 0) {
            flush();
        }
        this.pointCount = 0;
    }

    @Override
    public void init() {
        this.pointCount = 0;
    }
}
