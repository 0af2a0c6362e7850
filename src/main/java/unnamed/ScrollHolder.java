/*
 * Pairs a scroll controller with a `Registry` built with kind 2, created once per holder.
 */
package unnamed;

public final class ScrollHolder {

    public final ScrollController state;
    public final Registry pool = new Registry((byte) 2);

    public ScrollHolder(ScrollController state) {
        this.state = state;
    }
}
