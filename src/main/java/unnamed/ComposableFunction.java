/*
 * Stores every argument of one StyledSurface.render call so the call can be replayed later. invoke
 * ignores the Integer it receives apart from checking it is non-null. It re-renders with the given
 * composition scope, then returns Unit.a. Every replay passes the same captured values.
 */
package unnamed;

public final class ComposableFunction implements SuspendFunction2 {
    public final Modifier state;
    public final BlockingAction style;
    public final boolean enabled;
    public final EntryOptions contentColor;
    public final SurfaceShape shape;
    public final long elevation;
    public final SuspendFunction2 content;
    public final ColorSpec colors;
    public final BorderSpec border;
    public final ShadowSpec shadow;
    public final InteractionSpec interaction;
    public final float radius;
    public final TextStyle insets;
    public final int flags;
    public final int changedBits;

    public ComposableFunction(Modifier state, BlockingAction style, boolean enabled, EntryOptions contentColor, SurfaceShape shape, long elevation, SuspendFunction2 content, ColorSpec colors, BorderSpec border, ShadowSpec shadow, InteractionSpec interaction, float radius, TextStyle insets, int flags, int changedBits) {
        this.state = state;
        this.style = style;
        this.enabled = enabled;
        this.contentColor = contentColor;
        this.shape = shape;
        this.elevation = elevation;
        this.content = content;
        this.colors = colors;
        this.border = border;
        this.shadow = shadow;
        this.interaction = interaction;
        this.radius = radius;
        this.insets = insets;
        this.flags = flags;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        ComposeScope composeScope = (ComposeScope) p1;
        ((Integer) p2).getClass();
        // Bit 0 of the first flags word is forced on before both words go through
        // TextUtils2.updateChangedFlags; changedBits is never altered that way.
        StyledSurface.render(state, style, enabled, contentColor, shape, elevation, content, colors, border, shadow, interaction, radius, insets, composeScope, TextUtils2.updateChangedFlags(flags | 1), TextUtils2.updateChangedFlags(changedBits));
        return Unit.a;
    }
}
