/*
 * Always throws kotlin's NoWhenBranchMatchedException, so a call to it never returns.
 */
package unnamed;

/** The throw of an exhaustive `when` that matched no branch, as R8 outlined it. */
public final class kf0 {
    private kf0() {
    }

    public static void d() {
        throw new kotlin.NoWhenBranchMatchedException();
    }
}
