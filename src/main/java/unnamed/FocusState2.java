/*
 * Holds one canFocus value in a static field, so every instance reads and writes the same flag
 * through the FocusHolder interface.
 */
package unnamed;

/** Shared canFocus flag; reading it before the first write fails. */
public final class FocusState2 implements FocusHolder {
    public static final FocusState2 INSTANCE = new FocusState2();
    public static Boolean canFocus;
    @Override public final boolean getCanFocus() {
        Boolean canFocus = FocusState2.canFocus;
        // Null means setCanFocus has not been called yet.
        if (canFocus == null) {
            throw ErrorFactory.illegalState("canFocus is read before it is written");
        }
        return canFocus;
    }
    @Override public final void setCanFocus(boolean canFocus) { FocusState2.canFocus = canFocus; }
}
