/*
 * Exposes only chosen sides of another insets object, selected by bit flags in sides; sides that
 * aren't selected report 0. Top uses bit 16 and bottom bit 32, while left and right pick their bit
 * by layout direction. Two wrappers are equal when both the wrapped insets and the flags match.
 */
package unnamed;

public final class InsetsSidesWrapper implements SideInsets {
    public final BaseInsets insets;
    public final int sides;

    public InsetsSidesWrapper(BaseInsets insets, int sides) {
        this.insets = insets;
        this.sides = sides;
    }

    @Override
    public int getBottom(ScreenDensity density) {
        if ((this.sides & 32) != 0) {
            return this.insets.getBottom(density);
        }
        return 0;
    }

    @Override
    public int getLeft(ScreenDensity density, Direction direction) {
        // Left checks bit 4 in Ltr and bit 1 in any other direction. Example: sides 20 (16 | 4)
        // gives top and left in Ltr, but left is 0 in Rtl.
        if (((direction == Direction.Ltr ? 4 : 1) & this.sides) != 0) {
            return this.insets.getLeft(density, direction);
        }
        return 0;
    }

    @Override
    public int getRight(ScreenDensity density, Direction direction) {
        // Right checks bit 8 in Ltr and bit 2 in any other direction.
        if (((direction == Direction.Ltr ? 8 : 2) & this.sides) != 0) {
            return this.insets.getRight(density, direction);
        }
        return 0;
    }

    @Override
    public int getTop(ScreenDensity density) {
        if ((this.sides & 16) != 0) {
            return this.insets.getTop(density);
        }
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof InsetsSidesWrapper) {
            InsetsSidesWrapper insetsSidesWrapper = (InsetsSidesWrapper) obj;
            return this.insets.equals(insetsSidesWrapper.insets) && this.sides == insetsSidesWrapper.sides;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(this.sides) + (this.insets.hashCode() * 31);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        int sides = this.sides;
        int start = InsetSides.START;
        // Each flag group is tested as a whole, so a side name is added only when all of its bits
        // are set.
        if ((sides & start) == start) {
            InsetSides.appendSide(sb, "Start");
        }
        int left = InsetSides.LEFT;
        if ((sides & left) == left) {
            InsetSides.appendSide(sb, "Left");
        }
        if ((sides & 16) == 16) {
            InsetSides.appendSide(sb, "Top");
        }
        int end = InsetSides.END;
        if ((sides & end) == end) {
            InsetSides.appendSide(sb, "End");
        }
        int right = InsetSides.RIGHT;
        if ((sides & right) == right) {
            InsetSides.appendSide(sb, "Right");
        }
        if ((sides & 32) == 32) {
            InsetSides.appendSide(sb, "Bottom");
        }
        return "(" + this.insets + " only " + TextAndHash.concat("WindowInsetsSides(", sb.toString(), ")") + ")";
    }
}
