package unnamed;

// Layout lambdas (kinds 0-2), a divider (kind 3) and button labels (other kinds).
public final class LabelledButtonFunction implements Function3 {
    public final byte kind;

    public LabelledButtonFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object placeable, Object p3) {
        // Every layout kind here uses this same empty alignment.
        Alignment alignment = Alignment.EMPTY;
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
                long packed = constraints.value;
                // For example, a padding of 10 px gives 20, and the child's reported width is 20
                // px smaller than its measured width.
                int doubled = paddingPx * 2;
                Placeable measured = measurable.measure(ConstraintsOps.offset(doubled, 0, packed));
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
                int paddingPx = measureScope.roundToPx(10.0F);
                long packed = constraints.value;
                int doubled = paddingPx * 2;
                // Only the second offset argument is set here, so the width is measured unchanged.
                Placeable measured = measurable.measure(ConstraintsOps.offset(0, doubled, packed));
                int height = measured.measuredHeight - doubled;
                // Its placer also gets the padding, but with mode byte 0 instead of 1.
                return measureScope.layout(measured.measuredWidth, height, alignment, new OffsetPlacer(measured, paddingPx, (byte) 0));
            }
            // The child is measured with the incoming constraints unchanged and reported at its
            // own size, along with the extra lines lambda.
            case 2: {
                MeasureScopeImpl measureScope = (MeasureScopeImpl) scope;
                Placeable measured = ((Measurable) placeable).measure(((Constraints) p3).value);
                int width = measured.measuredWidth;
                int height = measured.measuredHeight;
                SharedLambda lines = new SharedLambda((byte) 25);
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
                    flags |= composer.changed(colors) ? 4 : 2;
                }
                // Masking with 0x13 and comparing with 18 treats the call as clean only when bit
                // 16 and bit 2 are set and bit 1 is clear.
                boolean dirty = (flags & 0x13) != 18;
                if (composer.shouldRender(flags & 1, dirty)) {
                    // The divider is padded vertically, fills the full width, takes a fixed height
                    // and uses the default shape.
                    Decoration.render(ContextUtils.background(SizeModifiers.withHeight(SizeModifiers.fillWidth(TextUtils2.padding(Default.modifier, 0.0F, Dimens.dividerPadding, 1), 1.0F), Dimens.dividerHeight), colors.iconColor, Shapes.DEFAULT), composer, 0);
                } else {
                    // Skipping keeps the previous output when nothing relevant has changed.
                    composer.skip();
                }
                return unit;
            }
            // From kind 4 on, each kind renders one fixed label; the scope argument is ignored and
            // only composer and flags are read.
            case 4: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                // Masking with 0x11 and comparing with 16 treats the call as clean only when bit
                // 16 is set and bit 1 is clear.
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    // Reset is the only label passed the hint colour, and only it uses a size of
                    // 10.
                    Texts.text("Reset", null, Colors.hint, TextSizes.sp(10), null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, composer, 24966, 27648, 237546);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 5: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    // The arrow labels, OK and Later set explicit text sizes, with 24 for the
                    // arrows and 22 for OK.
                    Texts.text("\u25c0", null, 0L, TextSizes.sp(24), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 6: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("OK", null, 0L, TextSizes.sp(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 7: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("\u25b6", null, 0L, TextSizes.sp(24), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 8: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Later", null, 0L, TextSizes.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 9: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Download", null, 0L, TextSizes.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 10: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    // From kind 10 on, labels keep the default colour and size, which is why the
                    // trailing numeric arguments change.
                    Texts.text("Back", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 11: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("OK", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 12: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 13: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Receive new profile", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 14: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    // The Unpair, Unpair now and Decline labels take the error colour from the
                    // current theme, and that is why their last argument differs.
                    Texts.text("Unpair", null, ((ColorScheme) composer.read(ThemeLocals.COLORS)).error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 15: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Show pairing code", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 16: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 17: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Continue", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 18: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 19: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Keep", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 20: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Unpair now", null, ((ColorScheme) composer.read(ThemeLocals.COLORS)).error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 21: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Show pairing code", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 22: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Decline", null, ((ColorScheme) composer.read(ThemeLocals.COLORS)).error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 23: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Accept", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 24: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("+", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 25: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Clear", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 26: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 27: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Allow", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            case 28: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Switch", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Every kind above 28 falls through here and shows the same Allow label as kind 27.
            default: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    Texts.text("Allow", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
        }
    }
}
