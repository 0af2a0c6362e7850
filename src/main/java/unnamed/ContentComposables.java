/*
 * Sets up theme values for a piece of content in a composition. renderContent places colors,
 * extras, typography, shapes, a ripple indication and remembered selection colors into six
 * composition locals, then renders content inside them. renderContentWithDefaults reads
 * typography, shapes and extras from the current locals and forwards to renderContent. Both
 * compute dirty bits, skip the body when nothing changed, and register a restart handler that
 * repeats the call with the original arguments.
 */
package unnamed;

public abstract class ContentComposables {

    public static final LocalKey defaultLocal;

    static {
        // The local's default comes from LocalDefaults, and renderContent fills it with extras.
        LocalDefaults defaults = new LocalDefaults((byte) 25);
        defaultLocal = new LocalKey(defaults, (byte) 1);
    }

    public static final void renderContent(ThemeColors colors, ContentDefaults extras, ThemeTypography typography, ThemeShapes shapes, EntryOptions content, ComposeScope composer, int changed) {
        ComposerImpl composerImpl = (ComposerImpl) composer;
        composerImpl.c0(904511636);
        int dirty;
        // Each parameter has a two-bit slot (colors 6, extras 0x30, typography 0x180, shapes
        // 0xc00, content 0x6000). A slot the caller left at 0 is filled by comparison: the high
        // bit if the value changed, the low bit if it did not.
        if ((changed & 6) == 0) {
            dirty = (composerImpl.f(colors) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= composerImpl.f(extras) ? 32 : 16;
        }
        if ((changed & 0x180) == 0) {
            dirty |= composerImpl.f(typography) ? 256 : 128;
        }
        if ((changed & 0xc00) == 0) {
            dirty |= composerImpl.f(shapes) ? 2048 : 1024;
        }
        if ((changed & 0x6000) == 0) {
            dirty |= composerImpl.h(content) ? 16384 : 8192;
        }
        // The second argument is false only when bit 0 is clear and every slot shows its low
        // "unchanged" bit, that is dirty & 0x2493 == 0x2492.
        if (composerImpl.R(dirty & 1, (dirty & 0x2493) != 9362)) {
            composerImpl.W();
            if ((changed & 1) != 0 && !composerImpl.A()) {
                composerImpl.U();
            }
            composerImpl.q();
            RippleIndication indication = Ripples.create(false, 0.0f, 7);
            long primary = colors.primary;
            boolean primaryChanged = composerImpl.e(primary);
            Object remembered = composerImpl.O();
            // Selection colors are rebuilt only when the primary color changes or the slot is
            // empty, using primary at 0.4 alpha for the second color.
            if (primaryChanged || remembered == CompositionSlots.empty) {
                remembered = new SelectionColors(primary, PackedRange.withAlpha(0.4f, primary));
                composerImpl.l0(remembered);
            }
            final SelectionColors selectionColors = (SelectionColors) remembered;
            LocalBinding[] bindings = {ColorsLocal.current.provides(colors), defaultLocal.provides(extras), IndicationLocal.current.provides(indication), TypographyLocal.current.provides(typography), SelectionColorsLocal.current.provides(selectionColors), ShapesLocal.current.provides(shapes)};
            TextUtils2.provideAll(bindings, ComposableLambda.G(-1750539308, new ContentLambdas(shapes, content, (byte) 1), composerImpl), composerImpl, 56);
        } else {
            composerImpl.U();
        }
        // The restart handler repeats this call with the caller's original changed word, not the
        // computed dirty value.
        RequestHandle handle = composerImpl.t();
        if (handle != null) {
            handle.handler = new RestartLambdas(colors, extras, typography, shapes, content, changed, (byte) 2);
        }
    }

    public static final void renderContentWithDefaults(ThemeColors colors, ThemeTypography typography, ThemeShapes shapes, EntryOptions content, ComposeScope composeScope, int changed) {
        ComposerImpl impl = (ComposerImpl) composeScope;
        impl.c0(-449719819);
        // 144 sets the low bits of the two-bit slots at 0x30 and 0x180, so typography and shapes
        // start out as unchanged; content's slot at 0xc00 is filled by comparison.
        int dirtyWrapper = changed | 144 | (impl.h(content) ? 2048 : 1024);
        if (impl.R(dirtyWrapper & 1, (dirtyWrapper & 1171) != 1170)) {
            impl.W();
            // The local values overwrite the typography and shapes arguments unless bit 0 of
            // changed is set and A() is false.
            if ((changed & 1) == 0 || impl.A()) {
                typography = (ThemeTypography) impl.j(TypographyLocal.current);
                shapes = (ThemeShapes) impl.j(ShapesLocal.current);
            } else {
                impl.U();
            }
            // typography and shapes come from the locals, so their changed bits are cleared
            int defaultsDirty = dirtyWrapper & ~0x3f0;
            impl.q();
            ContentDefaults defaultContentLocals = (ContentDefaults) impl.j(defaultLocal);
            // The shift moves content's slot from 0xc00 to the callee's 0x6000: a changed content
            // gives 2048 << 3 = 16384. 6 marks colors as having bits already set.
            renderContent(colors, defaultContentLocals, typography, shapes, content, impl, 6 | defaultsDirty << 3 & 0xe000);
        } else {
            impl.U();
        }
        RequestHandle handle = impl.t();
        if (handle != null) {
            handle.handler = new DefaultsRestartLambda(colors, typography, shapes, content, changed);
        }
    }
}
