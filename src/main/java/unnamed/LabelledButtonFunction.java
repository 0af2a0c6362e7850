/*
 * Draws a fixed text label for each button kind through TextComposables.Text, with one instance
 * per byte kind. Every branch of invoke follows the same steps: it casts the second argument to
 * ComposerImpl, unboxes the third as an Integer flags word, and asks composer.shouldRender whether
 * to draw, calling composer.skip when it should not. Some branches also read ThemeColors through
 * composer.consume or pass a TextUnits.sp size. The first argument is never read, and because kind
 * is final, an instance draws the same label on every call.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

// Button labels (kinds 4 and up); R8 had merged library lambdas in as kinds 0-3 (LabelledButtonFunction.library.java).
public final class LabelledButtonFunction implements Function3 {
    /**
     * Set once by the constructor; kinds 4 to 28 have their own branch, and every other value
     * falls to the default branch.
     */
    public final byte kind;

    public LabelledButtonFunction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object scope, Object placeable, Object p3) {
        // Every branch returns this Unit.INSTANCE, whether it drew or skipped.
        Unit unit = Unit.INSTANCE;
        // Each branch needs the second argument to be a ComposerImpl and the third a non-null
        // Integer; otherwise its cast or unboxing throws before anything is drawn.
        switch (kind) {
            case 4: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                // dirty is false only when bit 4 of flags is set and bit 0 is clear: flags 16
                // gives 16 & 17 = 16, so false, while flags 17 and flags 0 both give true.
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    // Kind 4 draws Reset in the muted color at sp(10). The color is fetched with
                    // composer.consume only inside the render branch, so a skipped call never
                    // reads the theme. Its fourteenth argument (1) and its three trailing integers
                    // differ from every other branch.
                    TextComposables.Text("Reset", null, ((ThemeColors) composer.consume(ThemeLocals.colors)).muted, TextUnits.sp(10), null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, composer, 24966, 27648, 237546);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 5 draws a single escaped character at sp(24). Its trailing integers 24582, 0,
            // 262126 are shared with kinds 6 to 9, the branches that pass a size but no color.
            case 5: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("\u25c0", null, 0L, TextUnits.sp(24), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 6 draws OK at sp(22); kind 11 also draws OK but passes 0L for the size, so the
            // two are not interchangeable.
            case 6: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("OK", null, 0L, TextUnits.sp(22), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 7 draws a different escaped character at the same sp(24) size as kind 5.
            case 7: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("\u25b6", null, 0L, TextUnits.sp(24), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kinds 8 and 9 both use sp(12), the smallest size here after kind 4's sp(10); kind 8
            // draws Later.
            case 8: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Later", null, 0L, TextUnits.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 9 draws Download with the same size and trailing integers as kind 8, so only
            // the string differs.
            case 9: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Download", null, 0L, TextUnits.sp(12), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262126);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // From kind 10 on, branches pass 0L for both size and color and share the trailing
            // integers 6, 0, 262142, unless they add a color; kind 10 draws Back.
            case 10: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Back", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 11 passes 0L where kind 6 passes sp(22), though both draw OK.
            case 11: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("OK", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kinds 12, 16, 18 and 26 are identical Cancel branches, so a change to one must be
            // repeated in the other three to keep them alike.
            case 12: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 13 draws the longest label here, Receive new profile, with the same plain
            // arguments as kind 10.
            case 13: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Receive new profile", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 14 draws Unpair in ThemeColors.error. Its last integer is 262138 rather than
            // 262142, matching kinds 20 and 22, the other error-colored labels.
            case 14: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Unpair", null, ((ThemeColors) composer.consume(ThemeLocals.colors)).error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kinds 15 and 21 both draw Show pairing code with identical arguments.
            case 15: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Show pairing code", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 16 is one of the four identical Cancel branches listed at kind 12.
            case 16: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 17 draws Continue with the plain argument set.
            case 17: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Continue", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 18, another Cancel, differs from kind 16 only in the kind value that selects
            // it.
            case 18: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 19 draws Keep; like every plain branch, it reads no theme value and makes no
            // composer.consume call.
            case 19: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Keep", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 20 draws Unpair now in the error color, with the same arguments as kind 14
            // apart from the string.
            case 20: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Unpair now", null, ((ThemeColors) composer.consume(ThemeLocals.colors)).error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 21 duplicates kind 15 exactly.
            case 21: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Show pairing code", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 22 is the last of the four branches that read ThemeLocals.colors (4, 14, 20 and
            // 22); it draws Decline in the error color.
            case 22: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Decline", null, ((ThemeColors) composer.consume(ThemeLocals.colors)).error, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262138);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 23 draws Accept with no color, unlike the error-colored Decline of kind 22.
            case 23: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Accept", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 24 draws a plus sign with no size override, unlike the one-character kinds 5
            // and 7, which use sp(24).
            case 24: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("+", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 25 draws Clear with the plain argument set.
            case 25: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Clear", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 26 is the last of the Cancel branches noted at kind 12.
            case 26: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Cancel", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 27 draws Allow exactly as the default branch does, so deleting this case would
            // not change what kind 27 renders.
            case 27: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Allow", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Kind 28 draws Switch with the plain argument set.
            case 28: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Switch", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
            // Catches every kind not listed, including 0 to 3, negative values and values above
            // 28, and draws Allow; a new kind added without its own case renders Allow.
            default: {
                ComposerImpl composer = (ComposerImpl) placeable;
                int flags = (Integer) p3;
                boolean dirty = (flags & 0x11) != 16;
                if (composer.shouldRender(flags & 1, dirty)) {
                    TextComposables.Text("Allow", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0, 262142);
                } else {
                    composer.skip();
                }
                return unit;
            }
        }
    }
}
