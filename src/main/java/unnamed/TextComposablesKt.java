/*
 * Text composables that work against an ambient text style held in defaultTextStyle. renderIcon
 * merges a given TextStyleSpec into the current ambient style and provides the result while its
 * content runs. renderText fills in defaulted arguments, picks a color from the argument, the
 * style or the content color, builds one TextStyleSpec and hands everything to
 * WidgetHelpers.basicText. Both methods encode two-bit change flags per parameter and let the
 * composer skip the body when nothing changed. Both also store their arguments in a handler on the
 * restart handle.
 */
package unnamed;

public abstract class TextComposablesKt {
    /**
     * Ambient style read by renderIcon before merging and by renderText when its style argument is
     * defaulted.
     */
    public static final LocalValue defaultTextStyle;

    static {
        WorkerCallback workerCallback = new WorkerCallback((byte) 26);
        defaultTextStyle = new LocalValue(workerCallback, (byte) 0);
    }

    /**
     * Merges icon into the ambient style and runs contentDescription as content with the merged
     * style provided. scope carries the caller's change flags.
     */
    public static final void renderIcon(final TextStyleSpec icon, final EntryOptions contentDescription, ComposeScope composescope, final int scope) {
        ComposerImpl composer = (ComposerImpl) composescope;
        composer.startRestartGroup(15327438);
        // icon's slot is bits 1-2: 4 if the composer reports a change, 2 if not, ORed over the
        // caller's flags.
        int flags = (composer.changed(icon) ? 4 : 2) | scope;
        // contentDescription's slot (bits 4-5) is checked only when the caller left it empty: 32
        // if changed, 16 if not.
        if ((scope & 48) == 0) {
            flags |= composer.changedInstance(contentDescription) ? 32 : 16;
        }
        // Example: with icon unchanged (2), content unchanged (16) and bit 0 clear, flags & 19
        // equals 18, so the second argument is false and the composer may skip. Any change, or bit
        // 0 set, makes it true.
        if (composer.shouldExecute(flags & 1, (flags & 19) != 18)) {
            LocalValue styleLocal = defaultTextStyle;
            TextStyleSpec textStyle = ((TextStyleSpec) composer.consume(styleLocal)).merge(icon);
            // The merged style is supplied through styleLocal.provides, and content's flag slot
            // (flags & 112) is passed on.
            TextUtils2.provide(styleLocal.provides(textStyle), contentDescription, composer, (flags & 112) | 8);
        } else {
            composer.skipToGroupEnd();
        }
        // The handler gets the original arguments and the caller's scope flags, not the computed
        // ones.
        RequestHandle t = composer.endRestartGroup();
        if (t != null) {
            t.handler = new ComposeBinder((byte) 2, scope, icon, contentDescription);
        }
    }

    /**
     * changed and changed1 hold the caller's two-bit flags for each parameter, and each bit in
     * defaults asks for a parameter to be replaced by its default. The flag words are computed
     * first, then the defaults are filled in, the color is resolved and basicText is called.
     */
    public static final void renderText(String text, UiModifier modifier, long color, long fontSize, FontSlant fontStyle,
            TextWeight fontWeight, TypefaceFamily fontFamily, long letterSpacing, LineDecoration textDecoration,
            TextAlignment textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines,
            TextStyleSpec style, ComposeScope composescope, int changed, int changed1, int defaults) {
        ComposerImpl composer = (ComposerImpl) composescope;
        composer.startRestartGroup(1809465675);
        int flags;
        // text's slot is bits 1-2, and the composer is asked only when the caller left that slot
        // zero.
        if ((changed & 6) == 0) {
            flags = (composer.changed(text) ? 4 : 2) | changed;
        } else {
            flags = changed;
        }
        int modifierDefault = defaults & 2;
        UiModifier currentModifier = modifier;
        // This pattern repeats for each parameter below. A defaulted parameter gets both bits of
        // its slot (here 0x30) and is not compared. A slot the caller already filled is kept. An
        // empty slot is filled from the composer: the upper bit on a change (32), the lower bit
        // otherwise (16).
        if (modifierDefault != 0) {
            flags |= 0x30;
        } else if ((changed & 0x30) == 0) {
            flags |= composer.changed(modifier) ? 32 : 16;
        }
        int colorDefault = defaults & 4;
        if (colorDefault != 0) {
            flags |= 0x180;
        } else if ((changed & 0x180) == 0) {
            flags |= composer.changedLong(color) ? 256 : 128;
        }
        // Slot 0xc00 is always set to both bits, with no check.
        int flags2 = flags | 0xc00;
        int fontSizeDefault = defaults & 0x10;
        if (fontSizeDefault != 0) {
            // A defaulted fontSize sets the fixed 0xc00 slot and its own 0x6000 slot together:
            // 0xc00 | 0x6000 = 0x6c00.
            flags2 = flags | 0x6c00;
        } else if ((changed & 0x6000) == 0) {
            flags2 |= composer.changedLong(fontSize) ? 16384 : 8192;
        }
        int fontStyleDefault = defaults & 0x20;
        FontSlant currentFontStyle = fontStyle;
        if (fontStyleDefault != 0) {
            flags2 |= 0x30000;
        } else if ((changed & 0x30000) == 0) {
            flags2 |= composer.changed(fontStyle) ? 131072 : 65536;
        }
        int fontWeightDefault = defaults & 0x40;
        TextWeight currentFontWeight = fontWeight;
        if (fontWeightDefault != 0) {
            flags2 |= 0x180000;
        } else if ((changed & 0x180000) == 0) {
            flags2 |= composer.changed(fontWeight) ? 1048576 : 524288;
        }
        int fontFamilyDefault = defaults & 0x80;
        if (fontFamilyDefault != 0) {
            flags2 |= 0xc00000;
        } else if ((changed & 0xc00000) == 0) {
            flags2 |= composer.changed(fontFamily) ? 8388608 : 4194304;
        }
        // Slot 0x6000000 is likewise always fully set.
        int flags3 = flags2 | 0x6000000;
        int decorationDefault = defaults & 0x200;
        LineDecoration currentDecoration = textDecoration;
        if (decorationDefault != 0) {
            // 0x36000000 is the fixed 0x6000000 slot plus decoration's 0x30000000 slot.
            flags3 = flags2 | 0x36000000;
        } else if ((changed & 0x30000000) == 0) {
            flags3 |= composer.changed(textDecoration) ? 536870912 : 268435456;
        }
        int alignDefault = defaults & 0x400;
        int alignFlags;
        if (alignDefault != 0) {
            // textAlign takes bits 1-2 of the second word. When it is not defaulted, the composer
            // is asked whatever the caller passed.
            alignFlags = changed1 | 6;
        } else {
            alignFlags = changed1 | (composer.changed(textAlign) ? 4 : 2);
        }
        int flags4 = alignFlags | 0x30;
        int overflowDefault = defaults & 0x1000;
        int flags5;
        if (overflowDefault != 0) {
            // 0x1b0 is the always-set 0x30 slot plus overflow's 0x180 slot.
            flags5 = alignFlags | 0x1b0;
        } else {
            flags5 = (changed1 & 0x180) == 0 ? flags4 | (composer.changedInt(overflow) ? 256 : 128) : flags4;
        }
        int softWrapDefault = defaults & 0x2000;
        int flags6;
        if (softWrapDefault != 0) {
            flags6 = flags5 | 0xc00;
        } else {
            flags6 = (changed1 & 0xc00) == 0 ? flags5 | (composer.changedBoolean(softWrap) ? 2048 : 1024) : flags5;
        }
        int maxLinesDefault = defaults & 0x4000;
        if (maxLinesDefault != 0) {
            flags6 |= 0x6000;
        } else if ((changed1 & 0x6000) == 0) {
            flags6 |= composer.changedInt(maxLines) ? 16384 : 8192;
        }
        // 0x1b0000 fills two more slots without a check. style's slot reads 0x800000 only when it
        // is not defaulted and has changed. Because && short-circuits, a defaulted style is never
        // compared.
        int flags7 = flags6 | 0x1b0000 | ((defaults & 0x20000) == 0 && composer.changed(style) ? 8388608 : 4194304);
        int currentMinLines = 1;
        TextStyleSpec currentStyle;
        TypefaceFamily currentFontFamily;
        TextAlignment currentAlign;
        // The mask keeps bit 0 and the lower bit of each slot. Equality with 0x12492492 (and
        // 0x492492 for the second word) means every slot is unchanged or defaulted and bit 0 is
        // clear. Only then is the second argument false.
        if (composer.shouldExecute(flags3 & 1, (flags3 & 0x12492493) != 306783378 || (flags7 & 0x492493) != 4793490)) {
            composer.startDefaults();
            // When bit 0 of changed is set and the composer does not report invalid defaults, the
            // passed values are kept instead of being defaulted.
            if ((changed & 1) != 0 && !composer.getDefaultsInvalid()) {
                composer.skipToGroupEnd();
                currentFontFamily = fontFamily;
                currentAlign = textAlign;
                currentMinLines = minLines;
                currentStyle = style;
                // 0xfe3fffff clears bits 22-24, style's slot, when style was defaulted.
                flags7 = (defaults & 0x20000) != 0 ? flags7 & 0xfe3fffff : flags7;
            } else {
                // Each flagged parameter takes its default here: unspecified color and sizes, null
                // for the optional style pieces, overflow 1, softWrap true and maxLines
                // Integer.MAX_VALUE.
                if (modifierDefault != 0) {
                    currentModifier = EmptyUiModifier.INSTANCE;
                }
                if (colorDefault != 0) {
                    color = ColorValue.UNSPECIFIED;
                }
                if (fontSizeDefault != 0) {
                    fontSize = TextUnitValue.UNSPECIFIED;
                }
                currentAlign = null;
                if (fontStyleDefault != 0) {
                    currentFontStyle = null;
                }
                if (fontWeightDefault != 0) {
                    currentFontWeight = null;
                }
                if (fontFamilyDefault != 0) {
                    currentFontFamily = null;
                } else {
                    currentFontFamily = fontFamily;
                }
                letterSpacing = TextUnitValue.UNSPECIFIED;
                if (decorationDefault != 0) {
                    currentDecoration = null;
                }
                if (alignDefault == 0) {
                    currentAlign = textAlign;
                }
                if (overflowDefault != 0) {
                    overflow = 1;
                }
                if (softWrapDefault != 0) {
                    softWrap = true;
                }
                if (maxLinesDefault != 0) {
                    maxLines = Integer.MAX_VALUE;
                }
                if ((defaults & 0x20000) != 0) {
                    // A defaulted style is taken from the current ambient defaultTextStyle, and
                    // its flag slot is cleared as on the skip path.
                    currentStyle = (TextStyleSpec) composer.consume(defaultTextStyle);
                    flags7 &= 0xfe3fffff;
                } else {
                    currentStyle = style;
                }
                lineHeight = letterSpacing;
            }
            composer.endDefaults();
            composer.startReplaceGroup(-565217106);
            // 16 marks an unspecified color: fall back to the style, then to the content color
            long resolvedColor;
            if (color != 16L) {
                resolvedColor = color;
            } else {
                // This inner group exists only on the fallback path and must end before the outer
                // group ends.
                composer.startReplaceGroup(-565216333);
                resolvedColor = currentStyle.getColor();
                if (resolvedColor == 16L) {
                    resolvedColor = ((ColorValue) composer.consume(ContentLocals.contentColor)).value;
                }
                composer.end(false);
            }
            composer.end(false);
            // copyOf overrides the chosen style with the resolved values. The alignment is passed
            // as its value field, or 0 when currentAlign is null.
            TextStyleSpec result = TextStyleSpec.copyOf(currentStyle, resolvedColor, fontSize, currentFontWeight, currentFontStyle,
                    currentFontFamily, letterSpacing, currentDecoration, currentAlign != null ? currentAlign.value : 0,
                    lineHeight, 16609104);
            // Shifting by 6 moves second-word slots to basicText's positions. For example,
            // overflow's 0x180 becomes 0x6000 inside mask 0xe000, and maxLines' 0x6000 becomes
            // 0x180000 inside 0x380000. flags3 & 0x7e keeps the text and modifier slots.
            int shifted = flags7 << 6;
            WidgetHelpers.basicText(text, currentModifier, result, overflow, softWrap, maxLines, currentMinLines, composer,
                    flags3 & 0x7e | 0xc00 | shifted & 0xe000 | shifted & 0x70000 | shifted & 0x380000 | 0xc00000
                    | flags3 << 18 & 0x70000000, 256);
        } else {
            // When skipped, the passed values are kept so the handler below still records them.
            composer.skipToGroupEnd();
            currentMinLines = minLines;
            currentStyle = style;
            currentFontFamily = fontFamily;
            currentAlign = textAlign;
        }
        RequestHandle t = composer.endRestartGroup();
        if (t != null) {
            // The handler gets the values as resolved above, plus the caller's original changed,
            // changed1 and defaults.
            t.handler = new TextStyleUpdate(text, currentModifier, color, fontSize, currentFontStyle, currentFontWeight,
                    currentFontFamily, letterSpacing, currentDecoration, currentAlign, lineHeight, overflow, softWrap,
                    maxLines, currentMinLines, currentStyle, changed, changed1, defaults);
        }
    }
}
