/*
 * A content lambda that takes a compose scope and an Integer of change flags, and holds a host
 * view, a content block and a state. The constructor used sets kind. The first constructor gives
 * kind 0, which renders the block's slot inside a group or skips the group. The second, with its
 * extra unused int, gives kind 1, which calls the block's compose directly with updated flags.
 */
package unnamed;

public final class ContentLambda3 implements SuspendFunction2 {
    public final byte kind;
    public final HostView composer;
    public final ContentBlock content;
    public final ContentState state;

    public ContentLambda3(HostView composer, ContentBlock content, ContentState state) {
        kind = 0;
        this.composer = composer;
        this.content = content;
        this.state = state;
    }

    @Override
    public final Object invoke(Object scope, Object changed) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ContentState state = this.state;
        HostView composer = this.composer;
        ContentBlock content = this.content;
        ComposeScope composeScope = (ComposeScope) scope;
        Integer integer = (Integer) changed;
        switch (kind) {
            case 0:
                {
                    int intValue = integer;
                    // Example: changed = 2 gives needsCompute false and bit 0 of 0. changed = 3
                    // gives true and 1. shouldRun decides from both values.
                    boolean needsCompute = (intValue & 3) != 2;
                    int changedBits = intValue & 1;
                    ComposerImpl composerImpl = (ComposerImpl) composeScope;
                    if (composerImpl.shouldRun(changedBits, needsCompute)) {
                        composerImpl.startGroup(866651995);
                        ContentRenderer.render(composer, content.slot, state, composerImpl, 0);
                        composerImpl.endGroup(false);
                    } else {
                        composerImpl.skipGroup();
                    }
                    return unit;
                }
            default:
                {
                    integer.getClass();
                    content.compose(composer, state, composeScope, TextUtils2.updateFlags(1));
                    return unit;
                }
        }
    }

    /**
     * The trailing int only tells this overload apart from the first. Its value is not stored.
     */
    public ContentLambda3(ContentBlock content, HostView composer, ContentState state, int unused) {
        kind = 1;
        this.content = content;
        this.composer = composer;
        this.state = state;
    }
}
