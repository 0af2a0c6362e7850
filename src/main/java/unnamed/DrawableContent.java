/*
 * Composable three-argument content lambda that draws its Drawable through DrawableImage.DEFAULT.
 * When the composer reports that the call may be skipped, it skips to the end of its group
 * instead. Every kind value takes the same path.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class DrawableContent implements BooleanSuspendFunction {
    public final Drawable drawable;
    public final byte kind;

    public DrawableContent(Drawable drawable, byte kind) {
        this.kind = kind;
        this.drawable = drawable;
    }

    @Override
    public final Object invoke(Object sizeRange, Object scope, Object flags) {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        switch (kind) {
            case 0 -> {
                long range = ((PackedRange) sizeRange).packed;
                ComposeScope composeScope = (ComposeScope) scope;
                int flagBits = ((Number) flags).intValue();
                // This is false only when the 16 bit is set and the 1 bit is clear, e.g. flags 16
                // gives false while 0 or 17 give true. The composer weighs it together with the 1
                // bit.
                boolean shouldExecute = (flagBits & 17) != 16;
                ComposerState composer = (ComposerState) composeScope;
                if (composer.shouldExecute(flagBits & 1, shouldExecute)) {
                    DrawableImage.DEFAULT.draw(drawable, composer, 48);
                } else {
                    // Skipping keeps the composer's group structure in step when the drawing body
                    // does not run.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default -> {
                long range = ((PackedRange) sizeRange).packed;
                ComposeScope composeScope = (ComposeScope) scope;
                int flagBits = ((Number) flags).intValue();
                boolean shouldExecute = (flagBits & 17) != 16;
                ComposerState composer = (ComposerState) composeScope;
                if (composer.shouldExecute(flagBits & 1, shouldExecute)) {
                    DrawableImage.DEFAULT.draw(drawable, composer, 48);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
