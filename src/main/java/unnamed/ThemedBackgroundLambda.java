/*
 * Supplies a content color chosen from a shape's colors for one content lambda within a
 * composition.
 */
package unnamed;

public final class ThemedBackgroundLambda implements SuspendFunction2 {

    public final Shape colorScheme;
    public final boolean dark;
    public final EntryOptions content;

    public ThemedBackgroundLambda(Shape colorScheme, boolean dark, EntryOptions content) {
        this.colorScheme = colorScheme;
        this.dark = dark;
        this.content = content;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ComposeScope scope = (ComposeScope) obj;
        int intValue = ((Number) obj2).intValue();
        ComposerImpl composer = (ComposerImpl) scope;
        // When R reports nothing to do, the body is skipped and U() is called instead.
        if (!composer.R(intValue & 1, (intValue & 3) != 2)) {
            composer.U();
            return Unit.a;
        }
        // Each pair of a0 and p(false) opens and at once closes an empty group around the content.
        composer.a0(-864293207);
        composer.p(false);
        LocalKey contentColorLocal = ContentColorLocal.current;
        // Dark mode takes colorScheme.a; otherwise colorScheme.d.
        long color = this.dark ? this.colorScheme.a : this.colorScheme.d;
        // The chosen color is wrapped as a PackedRange and provided as the content color while
        // ThemedContent renders.
        TextUtils2.provide(contentColorLocal.provides(new PackedRange(color)), ComposableLambda.G(-893579015, new ThemedContent(content, (byte) 0), composer), composer, 56);
        composer.a0(-863072055);
        composer.p(false);
        return Unit.a;
    }
}
