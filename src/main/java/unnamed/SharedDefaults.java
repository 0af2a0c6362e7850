/*
 * Creates once, at class load, a font family default built on a worker callback, plus a shared
 * binder factory.
 */
package unnamed;

public abstract class SharedDefaults {
    public static final FontFamilyDefault sharedFontFamily;
    public static final ContextualBinderFactory sharedState;

    static {
        WorkerCallback callback = new WorkerCallback((byte) 2);
        sharedFontFamily = new FontFamilyDefault(callback, (byte) 1);
        sharedState = new ContextualBinderFactory();
    }
}
