/*
 * Fills a platform window-insets builder by translating each inset type and value into their
 * platform forms.
 */
package unnamed;

public class InsetsLayoutModifier extends WindowInsetsBuilderCompat {

    public InsetsLayoutModifier() {
    }


    @Override
    public void applyInsets(int type, InsetValues insets) {
        // The type is translated before use, so callers pass the library's own type constants.
        builder.setInsets(InsetTypeMapping.toPlatform(type), insets.toPlatformInsets());
    }

    public InsetsLayoutModifier(CompatWindowInsets windowInsets) {
        super(windowInsets);
    }
}
