/*
 * A layout spec whose measure step registers one layout lambda for the node against the builder's
 * current target, then finishes the builder.
 */
package unnamed;

public final class EmptyLayoutSpec extends LayoutSpec {
    public static final EmptyLayoutSpec DEFAULT = new EmptyLayoutSpec(0, 0, 3);

    public EmptyLayoutSpec(int i, int i1, int i2) {
        super(i, i1, i2);
    }

    @Override // unnamed.LayoutSpec
    public final void measure(MeasureScopeBase scope, ContextBundle bundle, LayoutBuilder layoutBuilder, LayoutNode layoutNode, LayoutTarget layoutTarget) {
        layoutBuilder.register(layoutBuilder.target, new LayoutLambda(layoutNode, (byte) 5));
        layoutBuilder.finish();
    }
}
