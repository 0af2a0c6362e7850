/*
 * Mutable holder that pairs an offset with a scroll state reference.
 */
package unnamed;

public final class FlingState extends TextUtils2 {
    public long offset;
    public WidgetData scrollState;
}
