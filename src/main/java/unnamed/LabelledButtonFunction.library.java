// The library lambdas R8 merged into LabelledButtonFunction, as they stood there: kinds 0-2 are
// measure/placement lambdas of a padded layout (OffsetPlacer, Placer, SharedLambda), kind 3 the
// context menu's divider. The real libraries hold them, so this file stays out of the build;
// LabelledButtonFunction.java keeps the app's button labels (kinds 4 and up).
package unnamed;

/**
 * Each instance is a three-argument lambda whose kind picks the body that invoke runs, and the
 * roles of the arguments change with the kind.
 */
public final class LabelledButtonFunction implements Function3 {
    /**
     * For kinds 0 to 2 the arguments are a measure scope, a measurable and constraints; for kind 3
     * they are menu colours, a composer and change flags.
     */
    public final Object invoke(Object scope, Object placeable, Object p3) {
        // Every layout kind here uses this same empty alignment.
        Alignment alignment = Alignment.EMPTY;
        // Only kind 3 returns Unit; the layout kinds return their measure result instead.
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            // This measures the child against constraints offset by twice the padding, then
            // reports its width minus that amount.
            case 0: {
                MeasureScopeImpl measureScope = (MeasureScopeImpl) scope;
                Measurable measurable = (Measurable) placeable;
                Constraints constraints = (Constraints) p3;
                // Ten units of padding are rounded to whole pixels before being doubled.
                int paddingPx = measureScope.roundToPx(10.0F);
                // The constraints travel as one packed long, which ConstraintsOps.offset adjusts
                // and measure accepts directly.
                long packed = constraints.value;
                // For example, a padding of 10 px gives 20, and the child's reported width is 20
                // px smaller than its measured width.
                int doubled = paddingPx * 2;
                Placeable measured = measurable.measure(ConstraintsOps.offset(doubled, 0, packed));
                // The height passes through as measured, so only the width changes in this kind.
                int height = measured.measuredHeight;
                // The placer receives the single padding value to shift the child by.
                return measureScope.layout(measured.measuredWidth - doubled, height, alignment, new OffsetPlacer(measured, paddingPx, (byte) 1));
            }
            // This is the vertical counterpart of kind 0: the offset is applied to the second axis
            // and only the height is reduced.
            case 1: {
                MeasureScopeImpl measureScope = (MeasureScopeImpl) scope;
                Measurable measurable = (Measurable) placeable;
                Constraints constraints = (Constraints) p3;
                // Rounding before doubling keeps the removed amount at exactly twice the single
                // offset the placer applies.
                int paddingPx = measureScope.roundToPx(10.0F);
                long packed = constraints.value;
                int doubled = paddingPx * 2;
                // Only the second offset argument is set here, so the width is measured unchanged.
                Placeable measured = measurable.measure(ConstraintsOps.offset(0, doubled, packed));
                // If roundToPx gives 8, the doubled value is 16, and a child measured 100 px tall
                // is reported as 84 px.
                int height = measured.measuredHeight - doubled;
                // Its placer also gets the padding, but with mode byte 0 instead of 1.
                return measureScope.layout(measured.measuredWidth, height, alignment, new OffsetPlacer(measured, paddingPx, (byte) 0));
            }
            // The child is measured with the incoming constraints unchanged and reported at its
            // own size, along with the extra lines lambda.
            case 2: {
                MeasureScopeImpl measureScope = (MeasureScopeImpl) scope;
                Placeable measured = ((Measurable) placeable).measure(((Constraints) p3).value);
                // Width and height are read straight from the placeable, so the reported size
                // equals the measured size.
                int width = measured.measuredWidth;
                int height = measured.measuredHeight;
                SharedLambda lines = new SharedLambda((byte) 25);
                // The placer gets the measured child with mode byte 1, the same byte that kind 0
                // gives to OffsetPlacer.
                Placer placer = new Placer(measured, (byte) 1);
                return measureScope.layoutWithLines(width, height, Alignment.EMPTY, lines, placer);
            }
            // Kind 3 draws a full-width divider in the menu's icon colour.
            case 3: {
                ContextMenuColors colors = (ContextMenuColors) scope;
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                // When neither bit 2 nor bit 4 is set yet, one is recorded from whether colors
                // changed, 4 if it did and 2 if it did not.
                if ((flags & 6) == 0) {
                    // For example, flags of 16 become 18 when the colours are unchanged, and 20
                    // when they changed.
                    flags |= composer.changed(colors) ? 4 : 2;
                }
                // Masking with 0x13 and comparing with 18 treats the call as clean only when bit
                // 16 and bit 2 are set and bit 1 is clear.
                boolean dirty = (flags & 0x13) != 18;
                // Tracing these: 18 & 0x13 is 18, so dirty is false; 20 & 0x13 is 16, so dirty is
                // true. Bit 0 of the flags goes to shouldRender as its first argument.
                if (composer.shouldRender(flags & 1, dirty)) {
                    // The divider is padded vertically, fills the full width, takes a fixed height
                    // and uses the default shape.
                    Decoration.render(ContextUtils.background(SizeModifiers.withHeight(SizeModifiers.fillWidth(TextUtils2.padding(Default.modifier, 0.0F, Dimens.dividerPadding, 1), 1.0F), Dimens.dividerHeight), colors.iconColor, Shapes.DEFAULT), composer, 0);
                } else {
                    // Skipping keeps the previous output when nothing relevant has changed.
                    composer.skip();
                }
                // Both branches, drawing and skipping, reach this return of Unit.
                return unit;
            }
        }
    }
}
