/*
 * Adapts the Compose runtime's Composer to the interfaces the app's composables are typed against.
 * Every standard Composer call goes straight to real, while the extra members translate names,
 * argument orders and group kinds. wrap and wrapContent keep the view in place wherever the
 * runtime hands out its own Composer, that is, in composable lambdas and restart handlers.
 * startRestartGroup returns this view rather than the runtime's object, so code that chains on it
 * keeps the app's types.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

/**
 * The Composer as the app's R8-compiled composables see it. It is the real Composer (every member
 * delegates to the runtime's), plus the members under the names and parameter orders R8 gave them.
 * The runtime hands its own Composer to lambdas; wrapContent() puts this view in front of it, and
 * endRestartGroup() does the same for restart lambdas, so every cast in the app code succeeds.
 */
public final class ComposerImpl implements ComposeScope, ComposerHost, ComposerHandle, ComposerState, ComposeScopeImpl, ts0 {
    /**
     * The runtime Composer that every call is forwarded to. Library calls that need a plain
     * Composer take this field.
     */
    public final Composer real;

    private ComposerImpl(Composer real) {
        this.real = real;
    }

    public static ComposerImpl wrap(Object composer) {
        // A view is never nested: an existing ComposerImpl comes back as is. Anything else must be
        // a runtime Composer, or the cast throws ClassCastException.
        return composer instanceof ComposerImpl ? (ComposerImpl) composer : new ComposerImpl((Composer) composer);
    }

    /**
     * A composable lambda whose Composer argument (the last but one) is wrapped. The runtime's own
     * composable lambdas take any Composer and pass it on to blocks wrapped here, so they stay as
     * they are. The wrapper reports the block's arity, which Kotlin checks before it calls a lambda
     * of a given arity.
     */
    public static Object wrapContent(Object block) {
        // Null, an existing wrapper and the runtime's own composable lambdas pass through, so
        // repeated calls never stack wrappers.
        if (block == null || block instanceof WrappedContent || block instanceof androidx.compose.runtime.internal.ComposableLambda) {
            return block;
        }
        // A block that is not a FunctionBase gets its arity from the interfaces it implements,
        // checked Function2 first, then Function3, else 4. A plain Function3 thus reports 3.
        int arity = block instanceof kotlin.jvm.internal.FunctionBase ? ((kotlin.jvm.internal.FunctionBase) block).getArity()
                : block instanceof Function2 ? 2 : block instanceof Function3 ? 3 : 4;
        return new WrappedContent(block, arity);
    }

    /**
     * One object implements all three invoke shapes, and the one matching arity is the one called.
     * Each replaces the composer argument with wrap before calling the block.
     */
    static final class WrappedContent implements Function2<Object, Object, Object>, Function3<Object, Object, Object, Object>,
            Function4<Object, Object, Object, Object, Object>, kotlin.jvm.internal.FunctionBase<Object> {
        final int arity;
        final Object block;

        WrappedContent(Object block, int arity) {
            this.block = block;
            this.arity = arity;
        }

        @Override
        public int getArity() {
            return arity;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object c, Object changed) {
            // With two arguments, the composer is the first one.
            return ((Function2<Object, Object, Object>) block).invoke(wrap(c), changed);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object a, Object c, Object changed) {
            return ((Function3<Object, Object, Object, Object>) block).invoke(a, wrap(c), changed);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object a, Object b, Object c, Object changed) {
            return ((Function4<Object, Object, Object, Object, Object>) block).invoke(a, b, wrap(c), changed);
        }

        @Override
        public boolean equals(Object o) {
            // Wrappers compare equal by their blocks. A fresh wrapper made on each composition
            // therefore still counts as unchanged when the runtime compares lambdas by equals.
            return o instanceof WrappedContent && ((WrappedContent) o).block.equals(block);
        }

        @Override
        public int hashCode() {
            return block.hashCode();
        }
    }

    // ---- members under their R8 names / parameter orders (only those the app calls) ----

    /** R8 swapped the parameters of Composer.shouldExecute(parametersChanged, flags). */
    @Override
    public boolean shouldExecute(int flags, boolean parametersChanged) {
        return real.shouldExecute(parametersChanged, flags);
    }

    /** shouldExecute under its other R8 name. */
    @Override
    public boolean shouldRun(int flags, boolean parametersChanged) {
        return real.shouldExecute(parametersChanged, flags);
    }

    /** The runtime's end(isNode): endNode() for a node group, else endReplaceGroup(). */
    @Override
    public void endGroup(boolean isNode) {
        end(isNode);
    }

    @Override
    public void end(boolean isNode) {
        // Pairs with startGroup, which opens a replace group, and a node group is closed with
        // endNode instead.
        if (isNode) {
            real.endNode();
        } else {
            real.endReplaceGroup();
        }
    }

    @Override
    public void startGroup(int key) {
        // Opens a replace group, so the matching close is end(false).
        real.startReplaceGroup(key);
    }

    @Override
    public void skipGroup() {
        real.skipToGroupEnd();
    }

    @Override
    public boolean changedFlag(boolean value) {
        return real.changed(value);
    }

    /** A CompositionLocal read whose value the app reads through an adapter type. */
    @Override
    public Object consume(LocalAdapter local) {
        // The adapter gets the runtime Composer, not this view, so its read works on the library's
        // own types.
        return local.read(real);
    }

    @Override
    public Object current(LocalAdapter local) {
        // Same read as consume, so the two names give identical results.
        return local.read(real);
    }

    @Override
    public androidx.compose.runtime.CompositionLocalMap currentCompositionLocalMap() {
        return real.getCurrentCompositionLocalMap();
    }

    // ---- androidx.compose.runtime.Composer, delegated ----
    @Override public androidx.compose.runtime.Applier<?> getApplier() { return real.getApplier(); }
    @Override public boolean getInserting() { return real.getInserting(); }
    @Override public boolean getSkipping() { return real.getSkipping(); }
    @Override public boolean getDefaultsInvalid() { return real.getDefaultsInvalid(); }
    @Override public androidx.compose.runtime.RecomposeScope getRecomposeScope() { return real.getRecomposeScope(); }
    @Override public java.lang.Object getRecomposeScopeIdentity() { return real.getRecomposeScopeIdentity(); }
    @Override public int getCompoundKeyHash() { return real.getCompoundKeyHash(); }
    @Override public void startReplaceableGroup(int p0) { real.startReplaceableGroup(p0); }
    @Override public void endReplaceableGroup() { real.endReplaceableGroup(); }
    @Override public void startReplaceGroup(int p0) { real.startReplaceGroup(p0); }
    @Override public void endReplaceGroup() { real.endReplaceGroup(); }
    @Override public void startMovableGroup(int p0, java.lang.Object p1) { real.startMovableGroup(p0, p1); }
    @Override public void endMovableGroup() { real.endMovableGroup(); }
    @Override public void startDefaults() { real.startDefaults(); }
    @Override public void endDefaults() { real.endDefaults(); }
    /**
     * Returns this instead of the runtime's result, so callers keep a ComposeScope after starting
     * the group.
     */
    @Override public androidx.compose.runtime.Composer startRestartGroup(int p0) { real.startRestartGroup(p0); return this; }
    /** The app sets the returned handler (its restart lambda); the runtime calls it with this view of the composer. */
    @Override public ResultValue endRestartGroup() {
        // Null means there is no scope to restart, and callers then install no handler.
        ScopeUpdateScope s = real.endRestartGroup();
        if (s == null) return null;
        ResultValue result = new ResultValue();
        // The handler is read when the restart happens, not now, so callers may set result.handler
        // after this returns. If it is still null, the restart does nothing.
        s.updateScope((c, changed) -> {
            Object handler = result.handler;
            // Wrapping both the handler and the composer here means a restart runs the app lambda
            // with the same kind of view as the first composition.
            if (handler != null) ((Function2<Object, Object, Object>) wrapContent(handler)).invoke(wrap(c), changed);
            return kotlin.Unit.INSTANCE;
        });
        return result;
    }
    @Override public void insertMovableContent(androidx.compose.runtime.MovableContent<?> p0, java.lang.Object p1) { real.insertMovableContent(p0, p1); }
    @Override public void insertMovableContentReferences(java.util.List<kotlin.Pair<androidx.compose.runtime.MovableContentStateReference, androidx.compose.runtime.MovableContentStateReference>> p0) { real.insertMovableContentReferences(p0); }
    @Override public void sourceInformation(java.lang.String p0) { real.sourceInformation(p0); }
    @Override public void sourceInformationMarkerStart(int p0, java.lang.String p1) { real.sourceInformationMarkerStart(p0, p1); }
    @Override public void sourceInformationMarkerEnd() { real.sourceInformationMarkerEnd(); }
    @Override public void skipToGroupEnd() { real.skipToGroupEnd(); }
    @Override public void deactivateToEndGroup(boolean p0) { real.deactivateToEndGroup(p0); }
    @Override public void skipCurrentGroup() { real.skipCurrentGroup(); }
    @Override public void startNode() { real.startNode(); }
    @Override public void startReusableNode() { real.startReusableNode(); }
    @Override public <T> void createNode(kotlin.jvm.functions.Function0<? extends T> p0) { real.createNode(p0); }
    @Override public void useNode() { real.useNode(); }
    @Override public void endNode() { real.endNode(); }
    @Override public void startReusableGroup(int p0, java.lang.Object p1) { real.startReusableGroup(p0, p1); }
    @Override public void endReusableGroup() { real.endReusableGroup(); }
    @Override public void disableReusing() { real.disableReusing(); }
    @Override public void enableReusing() { real.enableReusing(); }
    @Override public int getCurrentMarker() { return real.getCurrentMarker(); }
    @Override public void endToMarker(int p0) { real.endToMarker(p0); }
    @Override public <V, T> void apply(V p0, kotlin.jvm.functions.Function2<? super T, ? super V, kotlin.Unit> p1) { real.apply(p0, p1); }
    @Override public java.lang.Object joinKey(java.lang.Object p0, java.lang.Object p1) { return real.joinKey(p0, p1); }
    @Override public java.lang.Object rememberedValue() { return real.rememberedValue(); }
    @Override public void updateRememberedValue(java.lang.Object p0) { real.updateRememberedValue(p0); }
    @Override public boolean changed(java.lang.Object p0) { return real.changed(p0); }
    @Override public boolean changed(boolean p0) { return real.changed(p0); }
    @Override public boolean changed(char p0) { return real.changed(p0); }
    @Override public boolean changed(byte p0) { return real.changed(p0); }
    @Override public boolean changed(short p0) { return real.changed(p0); }
    @Override public boolean changed(int p0) { return real.changed(p0); }
    @Override public boolean changed(float p0) { return real.changed(p0); }
    @Override public boolean changed(long p0) { return real.changed(p0); }
    @Override public boolean changed(double p0) { return real.changed(p0); }
    @Override public boolean changedInstance(java.lang.Object p0) { return real.changedInstance(p0); }
    @Override public void recordUsed(androidx.compose.runtime.RecomposeScope p0) { real.recordUsed(p0); }
    @Override public boolean shouldExecute(boolean p0, int p1) { return real.shouldExecute(p0, p1); }
    @Override public void recordSideEffect(kotlin.jvm.functions.Function0<kotlin.Unit> p0) { real.recordSideEffect(p0); }
    @Override public androidx.compose.runtime.CompositionLocalMap getCurrentCompositionLocalMap() { return real.getCurrentCompositionLocalMap(); }
    @Override public <T> T consume(androidx.compose.runtime.CompositionLocal<T> p0) { return real.consume(p0); }
    @Override public void startProviders(androidx.compose.runtime.ProvidedValue<?>[] p0) { real.startProviders(p0); }
    @Override public void endProviders() { real.endProviders(); }
    @Override public void startProvider(androidx.compose.runtime.ProvidedValue<?> p0) { real.startProvider(p0); }
    @Override public void endProvider() { real.endProvider(); }
    @Override public androidx.compose.runtime.tooling.CompositionData getCompositionData() { return real.getCompositionData(); }
    @Override public void collectParameterInformation() { real.collectParameterInformation(); }
    @Override public androidx.compose.runtime.CompositionContext buildContext() { return real.buildContext(); }
    @Override public kotlin.coroutines.CoroutineContext getApplyCoroutineContext() { return real.getApplyCoroutineContext(); }
    @Override public androidx.compose.runtime.ControlledComposition getComposition() { return real.getComposition(); }
    @Override public void disableSourceInformation() { real.disableSourceInformation(); }

    // ---- Settings tab (RadioSettingsKt) ----

    public boolean isInserting() {
        return real.getInserting();
    }

    public androidx.compose.runtime.CompositionLocalMap currentLocalMap() {
        return real.getCurrentCompositionLocalMap();
    }

    public boolean changedInt(int value) {
        return real.changed(value);
    }
    /** shouldExecute under the name LabelledButtonFunction uses. */
    public boolean shouldRender(int flags, boolean parametersChanged) {
        // Same argument swap as shouldExecute. shouldRun, R and shouldRecompose make the identical
        // call.
        return real.shouldExecute(parametersChanged, flags);
    }

    public void skip() {
        real.skipToGroupEnd();
    }

    // ---- ts0: the R8 names PocScreens uses ----
    @Override public androidx.compose.runtime.Composer c0(int key) { return startRestartGroup(key); }
    @Override public boolean R(int flags, boolean parametersChanged) { return real.shouldExecute(parametersChanged, flags); }
    @Override public Object O() { return real.rememberedValue(); }
    @Override public void l0(Object value) { real.updateRememberedValue(value); }
    @Override public void a0(int key) { real.startReplaceGroup(key); }
    /**
     * Closes through end, so true ends a node and false ends a replace group opened by a0.
     */
    @Override public void p(boolean isNode) { end(isNode); }
    /**
     * Uses the wrapping endRestartGroup, so handlers set through it get the same restart
     * treatment.
     */
    @Override public ResultValue t() { return endRestartGroup(); }
    @Override public void U() { real.skipToGroupEnd(); }
    @Override public boolean f(Object value) { return real.changed(value); }
    @Override public boolean g(boolean value) { return real.changed(value); }
    @Override public boolean h(Object value) { return real.changedInstance(value); }
    @Override public Object j(Object local) {
        // Accepts either an adapter, read against the runtime Composer, or a plain
        // CompositionLocal, consumed directly. Anything else fails the cast.
        return local instanceof LocalAdapter ? ((LocalAdapter) local).read(real) : real.consume((androidx.compose.runtime.CompositionLocal<?>) local);
    }
    @Override public androidx.compose.runtime.CompositionLocalMap l() { return real.getCurrentCompositionLocalMap(); }
    @Override public void e0() { real.startReusableNode(); }
    @Override @SuppressWarnings("unchecked") public void k(kotlin.jvm.functions.Function0 factory) { real.createNode(factory); }
    @Override public void o0() { real.useNode(); }

    /** shouldExecute under a third R8 name (the profile card's button label). */
    public boolean shouldRecompose(int flags, boolean parametersChanged) {
        // Another alias of the swapped shouldExecute call.
        return real.shouldExecute(parametersChanged, flags);
    }
}
