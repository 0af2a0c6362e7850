/*
 * Holds every argument of one CharClassifier.render call so the call can be run later as a
 * two-argument function. The constructor only copies its arguments into fields. invoke takes the
 * ComposeScope as its first argument and an Integer as its second, then forwards the stored
 * values, the scope and two adjusted flag counts to render. It returns Unit.
 */
package unnamed;

public final class ActionHandler2 implements SuspendFunction2 {

    public final Modifier modifier;

    public final SegmentQueue queue;

    public final TextStyle style;

    public final boolean enabled;

    public final InputState state;

    public final boolean visible;

    public final ActionConfig action;

    public final AnchorSpec anchor;

    public final ListenerSet listener;

    public final ValueProvider provider;

    public final TargetSpec target;

    public final Function1Like callback;

    public final int count;

    public final int limit;

    public final short flags;

    public ActionHandler2(Modifier modifier, SegmentQueue segmentQueue, TextStyle textStyle, boolean z, InputState inputState, boolean z2, ActionConfig actionConfig, AnchorSpec anchorSpec, ListenerSet listenerSet, ValueProvider valueProvider, TargetSpec targetSpec, Function1Like function1Like, int i, int i2, int i3) {
        this.modifier = modifier;
        this.queue = segmentQueue;
        this.style = textStyle;
        this.enabled = z;
        this.state = inputState;
        this.visible = z2;
        this.action = actionConfig;
        this.anchor = anchorSpec;
        this.listener = listenerSet;
        this.provider = valueProvider;
        this.target = targetSpec;
        this.callback = function1Like;
        this.count = i;
        this.limit = i2;
        // The int passes through a short cast, so only its low 16 bits are kept and they are read
        // back as signed; for example, 0x1FFFF is stored as -1.
        this.flags = (short) i3;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // count gets bit 0 set before it goes through TextUtils2.updateChangedFlags (count 4
        // becomes 5, and 5 stays 5), while limit passes through unchanged.
        CharClassifier.render(this.modifier, this.queue, this.style, this.enabled, this.state, this.visible, this.action, this.anchor, this.listener, this.provider, this.target, this.callback, (ComposeScope) obj, TextUtils2.updateChangedFlags(this.count | 1), TextUtils2.updateChangedFlags(this.limit), this.flags);
        return Unit.INSTANCE;
    }
}
