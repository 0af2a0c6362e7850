/*
 * Holds five long colour values for a context menu: background, text and icon, plus the disabled
 * text and icon colours. It is an immutable value with field-by-field equality, a hash built from
 * all five fields and a formatted text form.
 */
package unnamed;

public final class ContextMenuColors {
    public final long backgroundColor;
    public final long textColor;
    public final long iconColor;
    public final long disabledTextColor;
    public final long disabledIconColor;

    public ContextMenuColors(long backgroundColor, long textColor, long iconColor, long disabledTextColor,
                             long disabledIconColor) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
        this.disabledTextColor = disabledTextColor;
        this.disabledIconColor = disabledIconColor;
    }

    /**
     * Two instances are equal only when all five values match under LongBox.areEqual.
     */
    @Override 
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !(obj instanceof ContextMenuColors)) {
            return false;
        }
        ContextMenuColors contextMenuColors = (ContextMenuColors) obj;
        long background = this.backgroundColor;
        long otherBackground = contextMenuColors.backgroundColor;
        int i = PackedRange.DEFAULT;
        return LongBox.areEqual(background, otherBackground) && LongBox.areEqual(this.textColor, contextMenuColors.textColor) && LongBox.areEqual(this.iconColor, contextMenuColors.iconColor) && LongBox.areEqual(this.disabledTextColor, contextMenuColors.disabledTextColor) && LongBox.areEqual(this.disabledIconColor, contextMenuColors.disabledIconColor);
    }

    /**
     * Starts from the background hash times 31 and folds in the text, icon and disabled-text
     * values through HashUtils.combine with multiplier 31. The disabled-icon hash is added last
     * without a multiplier. The same five fields feed equals, so equal objects hash alike.
     */
    @Override 
    public final int hashCode() {
        int packedInt = PackedRange.DEFAULT;
        return Long.hashCode(this.disabledIconColor) + HashUtils.combine(HashUtils.combine(HashUtils.combine(Long.hashCode(this.backgroundColor) * 31, 31, this.textColor), 31, this.iconColor), 31, this.disabledTextColor);
    }

    /**
     * Each value is rendered through PackedRange.format rather than printed as a raw long.
     */
    @Override 
    public final String toString() {
        StringBuilder constructor = new StringBuilder("ContextMenuColors(backgroundColor=");
        constructor.append(PackedRange.format(this.backgroundColor));
        constructor.append(", textColor=");
        constructor.append(PackedRange.format(this.textColor));
        constructor.append(", iconColor=");
        constructor.append(PackedRange.format(this.iconColor));
        constructor.append(", disabledTextColor=");
        constructor.append(PackedRange.format(this.disabledTextColor));
        constructor.append(", disabledIconColor=");
        constructor.append(PackedRange.format(this.disabledIconColor));
        constructor.append(')');
        return constructor.toString();
    }
}
