/*
 * Composable content lambda that builds a clickable surface box and runs the captured content
 * inside it. It derives a color from the captured `$size` and `$elevation`, converts `$spacing`
 * from dp to pixels with the current density, and chains the marker, surface and clickable
 * modifiers with a ripple. It then emits one box layout node aligned top-start. The content is
 * invoked while that node is open, so its nodes become the box's children before `end(true)`
 * closes it.
 */
package unnamed;

public final class ContentLambda2 implements SuspendFunction2 {
    public final Modifier $modifier;
    public final SurfaceShape $shape;
    public final long $size;
    public final float $elevation;
    public final SurfaceBorder $alignment;
    public final InteractionTracker $colors;
    public final boolean $enabled;
    public final BlockingAction $onClick;
    public final float $spacing;
    public final EntryOptions $content;

    public ContentLambda2(Modifier modifier, SurfaceShape shape, long size, float elevation, SurfaceBorder alignment, InteractionTracker colors, boolean enabled, BlockingAction onClick, float $spacing, EntryOptions content) {
        this.$modifier = modifier;
        this.$shape = shape;
        this.$size = size;
        this.$elevation = elevation;
        this.$alignment = alignment;
        this.$colors = colors;
        this.$enabled = enabled;
        this.$onClick = onClick;
        this.$spacing = $spacing;
        this.$content = content;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        ComposeScope scope = (ComposeScope) p0;
        int it = ((Number) p1).intValue();
        // `b` is false only when the low two bits are exactly 2, meaning the arguments are
        // reported unchanged.
        boolean b = (it & 0x3) != 0x2;
        int changedFlag = it & 0x1;
        ComposerImpl composerImpl = (ComposerImpl) scope;
        if (composerImpl.shouldExecute(changedFlag, b)) {
            LocalKey local = SurfaceLocals.current;
            MarkerModifier marker = MarkerModifier.INSTANCE;
            // The marker goes after the caller's modifier and before any surface or click
            // handling.
            Modifier modifier = $modifier.then(marker);
            // `l` is the surface color computed from `$size` adjusted for `$elevation`.
            long l = SurfaceUtils.surfaceColorAtElevation($size, $elevation, composerImpl);
            Object density = composerImpl.consume(UiLocals.density);
            float spacing = $spacing;
            // Density has to be read from composition locals before conversion; for example, 2 dp
            // at density 3 gives 6 px.
            float spacingPx = ((DensityScope) density).toPx(spacing);
            Modifier surface = SurfaceUtils.surface(modifier, $shape, l, $alignment, spacingPx);
            RippleIndication ripple = Ripples.ripple(false, 0.0F, 0x7);
            BlockingAction onClick = $onClick;
            // Click handling uses `$colors` as the interaction source and a ripple built with the
            // given arguments; the chain is finalized before it is materialized below.
            Modifier clickable = ModifierUtils.finalizeModifier(CoreFunctions.clickable(surface, $colors, ripple, $enabled, null, onClick, 0b11000));
            MeasurePolicy measurePolicy = BoxLayouts.measurePolicy(UiSetters.topStart, true);
            int keyHash = ComposerUtils.currentCompositeKeyHash(composerImpl);
            LocalMap localMap = composerImpl.currentLocalMap();
            Modifier materialized = MiscUtils.materializeModifier(composerImpl, clickable);
            NodeFactory.Companion.getClass();
            composerImpl.startReusableNode();
            if (composerImpl.inserting == true) {
                composerImpl.createNode(LayoutNodeImpl.CONSTRUCTOR);
            }
            else {
                composerImpl.useNode();
            }
            Updater.set(composerImpl, UiSetters.setMeasurePolicy, measurePolicy);
            Updater.set(composerImpl, UiSetters.setLocalMap, localMap);
            KeyHashSetter setKeyHash = UiSetters.setCompositeKeyHash;
            // The key hash is written only while inserting or when the remembered value differs,
            // which avoids redundant writes on recomposition.
            if (composerImpl.inserting || !ValueComparer.areEqual(composerImpl.rememberedValue(), keyHash)) {
                CompositionUtils.updateCompositeKeyHash(keyHash, composerImpl, keyHash, setKeyHash);
            }
            Updater.set(composerImpl, UiSetters.setModifier, materialized);
            Integer flags = (Integer) 0;
            // Content runs while the box node is open, so whatever it emits is nested in the box.
            $content.invoke(composerImpl, flags);
            composerImpl.end(true);
        }
        else {
            composerImpl.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
