/*
 * A function-reference object for a two-argument integer minimum, with one shared instance. invoke
 * narrows both Numbers with intValue before comparing, so long or double arguments are truncated
 * first.
 */
package unnamed;

public final class MinFunction extends FunctionReferenceBase implements SuspendFunction2 {
    public static final MinFunction MIN = new MinFunction(2, SharedFunctions.class, "min", "min(II)I", 1);

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return Math.min(((Number) obj).intValue(), ((Number) obj2).intValue());
    }

    public MinFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
