package unnamed;

import androidx.compose.runtime.CompositionLocalMap;

/**
 * The Composer as PocScreens sees it (R8 names, kept unrenamed in that file). ComposerImpl implements
 * these members by delegating to the runtime's Composer.
 */
public interface ts0 extends ty {
    /** startRestartGroup(key). */
    androidx.compose.runtime.Composer c0(int key);

    /** shouldExecute with R8's parameter order. */
    boolean R(int flags, boolean parametersChanged);

    /** rememberedValue(). */
    Object O();

    /** updateRememberedValue(value). */
    void l0(Object value);

    /** startReplaceGroup(key). */
    void a0(int key);

    /** end(isNode): endNode() for a node group, else endReplaceGroup(). */
    void p(boolean isNode);

    /** endRestartGroup(); the app sets the returned handler (its restart lambda). */
    ResultValue t();

    /** skipToGroupEnd(). */
    void U();

    /** changed(Object). */
    boolean f(Object value);

    /** changed(boolean). */
    boolean g(boolean value);

    /** changedInstance(Object). */
    boolean h(Object value);

    /** consume(local): a CompositionLocal, or a LocalAdapter whose value the app reads as fields. */
    Object j(Object local);

    /** currentCompositionLocalMap. */
    CompositionLocalMap l();

    /** startReusableNode(). */
    void e0();

    /** createNode(factory). */
    void k(kotlin.jvm.functions.Function0 factory);

    /** useNode(). */
    void o0();
}
