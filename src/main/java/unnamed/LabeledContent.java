/*
 * Deferred call to a ContentComposable. The constructor captures the provider and the content
 * arguments, and invoke passes them with the ComposeScope and two flag words to
 * contentProvider.content.
 */
package unnamed;

public final class LabeledContent implements SuspendFunction2 {
    public final ContentComposable contentProvider;
    public final boolean enabled;
    public final BlockingAction onClick;
    public final ModifierChain modifier;
    public final ItemColors colors;
    public final boolean selected;
    public final StreamOpener shape;
    public final long durationMillis;
    public final float elevation;
    public final EntryOptions border;
    public final int maxLines;

    public LabeledContent(ContentComposable contentProvider, boolean enabled, BlockingAction onClick, ModifierChain modifier, ItemColors colors,
            boolean selected, StreamOpener shape, long durationMillis, float elevation, EntryOptions border, int changed, int maxLines) {
        this.contentProvider = contentProvider;
        this.enabled = enabled;
        this.onClick = onClick;
        this.modifier = modifier;
        this.colors = colors;
        this.selected = selected;
        this.shape = shape;
        this.durationMillis = durationMillis;
        this.elevation = elevation;
        this.border = border;
        // maxLines is the value later passed through updateChangedFlags as the second flag word of
        // content.
        this.maxLines = maxLines;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ComposeScope composeScope = (ComposeScope) p0;
        ((Integer) p1).getClass();
        // The first flag word is always built from the constant 49, independent of the captured
        // values, while the second comes from maxLines.
        int changedFlags = TextUtils2.updateChangedFlags(49);
        int defaultFlags = TextUtils2.updateChangedFlags(this.maxLines);
        this.contentProvider.content(this.enabled, this.onClick, this.modifier, this.colors, this.selected, this.shape, this.durationMillis,
                this.elevation, this.border, composeScope, changedFlags, defaultFlags);
        return VoidResult.INSTANCE;
    }
}
