/*
 * One Lambda3 implementation carries three composable bodies, picked by the kind byte and fed four
 * untyped captured values that each branch casts to its own types. Kind 0 sets up a lazily
 * measured layout: it remembers an item content factory and a subcompose state, wires an optional
 * prefetch runner and its disposable effect, then lays the content out with a remembered measure
 * lambda. Kind 1 computes a label from a composable action and shows it through
 * CoroutineBuilders.labelContent, or skips when its inputs are unchanged. Any other kind returns a
 * modifier that draws a blinking cursor, or an empty modifier when no cursor should show.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import com.telririx.svxconnect.poc.R;

import java.util.Arrays;

public final class ComposeLambda implements Lambda3 {
    /**
     * Selects the branch of invoke: 0 for the layout body, 1 for the label body, and any other
     * value for the cursor modifier.
     */
    public final byte kind;
    /**
     * Captured values, cast in invoke to the types the chosen branch expects; a mismatch between
     * kind and argument types surfaces as ClassCastException there.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Fixes kind to 1, so the arguments are stored in the order the label branch reads them.
     */
    public ComposeLambda(SuspendFunction2 action, PermissionsState permissionsState, Lambda3 onPermissionsResult, BlockingAction blockingAction) {
        this.kind = 1;
        this.first = action;
        this.second = permissionsState;
        this.third = onPermissionsResult;
        this.fourth = blockingAction;
    }

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        byte kind = this.kind;
        VoidResult unit = VoidResult.INSTANCE;
        int changedBit = 4;
        PrefetchRunner cachedRunner = null;
        // EMPTY is the marker rememberedValue returns for a slot that has not been filled. Each
        // remember step below compares against it, computes the object on a miss or when a checked
        // input changed, and stores it with updateRememberedValue.
        DefaultRenderer empty = ComposeScopeHolder.EMPTY;
        boolean defaultFlag = true;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0: {
                PrefetchState prefetchState = (PrefetchState) first;
                ModifierChain modifier = (ModifierChain) second;
                ItemMeasurePolicy measurePolicy = (ItemMeasurePolicy) third;
                MutableValueState itemProviderState = (MutableValueState) fourth;
                SavedStateHolder stateHolder = (SavedStateHolder) p0;
                ComposeScope scope = (ComposeScope) p1;
                ((Integer) p2).getClass();
                SlotComposer composer = (SlotComposer) scope;
                Object rememberedFactory = composer.rememberedValue();
                if (rememberedFactory == empty) {
                    // Remembered without any input check: only an EMPTY slot causes a new factory,
                    // which reads itemProviderState through a StateReader.
                    rememberedFactory = new ItemContentFactory(stateHolder, new StateReader(itemProviderState, (byte) 6));
                    composer.updateRememberedValue(rememberedFactory);
                }
                ItemContentFactory contentFactory = (ItemContentFactory) rememberedFactory;
                Object rememberedState = composer.rememberedValue();
                if (rememberedState == empty) {
                    // Likewise built only for an empty slot, wrapping the factory in an
                    // ItemReusePolicy.
                    rememberedState = new SubcomposeState(new ItemReusePolicy(contentFactory));
                    composer.updateRememberedValue(rememberedState);
                }
                SubcomposeState subcomposeState = (SubcomposeState) rememberedState;
                // The prefetch setup runs only with a non-null prefetchState; the else branch
                // opens and closes an empty group so both paths leave the group nesting balanced.
                if (prefetchState != null) {
                    composer.startReplaceGroup(1743490539);
                    composer.startReplaceGroup(887527095);
                    String fingerprint = Build.FINGERPRINT;
                    PrefetchRunner runner;
                    // Under Robolectric, where Build.FINGERPRINT is "robolectric", a remembered
                    // StubPrefetchRunner replaces the view-based runner.
                    if (fingerprint != null && fingerprint.equals("robolectric")) {
                        composer.startReplaceGroup(1345548711);
                        Object rememberedStub = composer.rememberedValue();
                        if (rememberedStub == empty) {
                            rememberedStub = new StubPrefetchRunner();
                            composer.updateRememberedValue(rememberedStub);
                        }
                        runner = (StubPrefetchRunner) rememberedStub;
                        composer.endGroup(false);
                    } else {
                        composer.startReplaceGroup(1345729441);
                        View view = (View) composer.consume(AndroidLocals.VIEW);
                        // A different host view forces the runner to be looked up again even when
                        // the slot is filled.
                        boolean viewChanged = composer.changed(view);
                        Object rememberedRunner = composer.rememberedValue();
                        if (viewChanged || rememberedRunner == empty) {
                            // One runner per view, shared through the view's tag.
                            Object tag = view.getTag(R.id.compose_prefetch_scheduler);
                            // A tag of any other type is ignored and then overwritten with a new
                            // ViewPrefetchRunner.
                            if (tag instanceof PrefetchRunner) {
                                cachedRunner = (PrefetchRunner) tag;
                            }
                            if (cachedRunner == null) {
                                cachedRunner = new ViewPrefetchRunner(view);
                                view.setTag(R.id.compose_prefetch_scheduler, cachedRunner);
                            }
                            rememberedRunner = cachedRunner;
                            composer.updateRememberedValue(rememberedRunner);
                        }
                        runner = (PrefetchRunner) rememberedRunner;
                        composer.endGroup(false);
                    }
                    // Closes group 887527095; group 1743490539 stays open until after the effect
                    // handle is remembered.
                    composer.endGroup(false);
                    Object[] effectKeys = {prefetchState, contentFactory, subcomposeState, runner};
                    // The effect lambda is rebuilt when prefetchState or any of the three
                    // collaborators changes; | instead of || makes every changed call run on each
                    // pass.
                    boolean effectChanged = composer.changed(prefetchState) | composer.changedInstance(contentFactory) |
                            composer.changedInstance(subcomposeState) | composer.changedInstance(runner);
                    Object rememberedEffect = composer.rememberedValue();
                    if (effectChanged || rememberedEffect == empty) {
                        rememberedEffect = new EffectLambda(prefetchState, contentFactory, subcomposeState, runner, (byte) 4);
                        composer.updateRememberedValue(rememberedEffect);
                    }
                    Function1Like effect = (Function1Like) rememberedEffect;
                    // The key array length is checked first, then each of the four keys; a new
                    // DisposableEffectHandle replaces the slot when any check reports a change or
                    // the slot is empty.
                    Object[] copiedKeys = Arrays.copyOf(effectKeys, 4);
                    boolean keysChanged = composer.changedInt(copiedKeys.length);
                    for (Object key : copiedKeys) {
                        keysChanged |= composer.changed(key);
                    }
                    Object rememberedHandle = composer.rememberedValue();
                    if (keysChanged || rememberedHandle == empty) {
                        composer.updateRememberedValue(new DisposableEffectHandle(effect));
                    }
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(1744076749);
                    composer.endGroup(false);
                }
                int flag = PrefetchModifiers.FLAG;
                if (prefetchState != null) {
                    // Prefetch state is attached to the modifier chain; if plus returns null the
                    // original modifier is kept.
                    ModifierChain withPrefetch = modifier.plus(new PrefetchStateElement(prefetchState));
                    if (withPrefetch != null) {
                        modifier = withPrefetch;
                    }
                }
                // The measure lambda depends only on the content factory and the measure policy,
                // so it is rebuilt only when one of those changes or the slot is empty.
                boolean measureChanged = composer.changed(contentFactory) | composer.changed(measurePolicy);
                Object rememberedMeasure = composer.rememberedValue();
                if (measureChanged || rememberedMeasure == empty) {
                    rememberedMeasure = new MeasureLambda(contentFactory, measurePolicy, (byte) 12);
                    composer.updateRememberedValue(rememberedMeasure);
                }
                SubcomposeLayouts.layout(subcomposeState, modifier, (SuspendFunction2) rememberedMeasure, composer, 8);
                return unit;
            }
            case 1: {
                SuspendFunction2 action = (SuspendFunction2) first;
                PermissionsState permissionsState = (PermissionsState) second;
                Lambda3 onPermissionsResult = (Lambda3) third;
                BlockingAction onDenied = (BlockingAction) fourth;
                PermissionsScope permissionsScope = (PermissionsScope) p0;
                ComposeScope scope = (ComposeScope) p1;
                int changed = (Integer) p2;
                if ((changed & 6) == 0) {
                    // When the caller passed neither change bit for permissionsScope (mask 6), the
                    // composer is asked instead: 4 marks it changed, 2 unchanged.
                    changed |= !((SlotComposer) scope).changed(permissionsScope) ? 2 : changedBit;
                }
                // shouldRun is false only when changed & 19 equals 18, that is bits 2 and 16 set
                // and bit 1 clear. For example, changed = 18 gives 18 and lets the composer skip,
                // while changed = 20 gives 16 and runs.
                boolean shouldRun = (changed & 19) == 18 ? false : defaultFlag;
                SlotComposer composer = (SlotComposer) scope;
                if (composer.shouldExecute(changed & 1, shouldRun)) {
                    // The action computes the label in this composition; a blank result fails
                    // through Requirements.fail with the shown message before anything is shown.
                    String label = (String) action.invoke(composer, 0);
                    if (CharUtil.isBlank(label)) {
                        Requirements.fail("Label must not be blank");
                    }
                    // A null permissionsState throws NullPointerException here.
                    permissionsState.getClass();
                    // changed << 9 & 7168 moves bits 2, 4 and 8 to 1024, 2048 and 4096 and drops
                    // the rest; for changed = 4 the passed value is 2048.
                    CoroutineBuilders.labelContent.show(label, Boolean.TRUE, permissionsScope, onPermissionsResult, onDenied, composer, changed << 9 & 7168);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                SolidBrush cursorBrush = (SolidBrush) first;
                EditorState editorState = (EditorState) second;
                TextValue value = (TextValue) third;
                long selection = value.selection;
                OffsetMapper offsetMapper = (OffsetMapper) fourth;
                ModifierChain modifier = (ModifierChain) p0;
                ComposeScope scope = (ComposeScope) p1;
                ((Integer) p2).getClass();
                SlotComposer composer = (SlotComposer) scope;
                // Opens group -84507373, which is closed just before returning in either case.
                composer.startReplaceGroup(-84507373);
                boolean blinkEnabled = (Boolean) composer.consume(TextLocals.CURSOR_BLINK);
                boolean blinkChanged = composer.changedBoolean(blinkEnabled);
                Object rememberedBlinkState = composer.rememberedValue();
                // A change of the cursor blink flag replaces the CursorBlinkState.
                if (blinkChanged || rememberedBlinkState == empty) {
                    rememberedBlinkState = new CursorBlinkState(blinkEnabled);
                    composer.updateRememberedValue(rememberedBlinkState);
                }
                CursorBlinkState blinkState = (CursorBlinkState) rememberedBlinkState;
                // 16 is the packed value of an unspecified color.
                boolean brushSpecified = cursorBrush.color == 16L ? false : defaultFlag;
                ModifierChain result;
                // The cursor is drawn only when the window is focused, the editor has focus, the
                // selection is collapsed and the brush color is specified. Otherwise the result is
                // EmptyModifier, not the incoming modifier.
                if (((WindowFocusInfo) composer.consume(TextLocals.WINDOW_INFO)).isWindowFocused() && editorState.hasFocus()
                        && SelectionRange.isCollapsed(selection) && brushSpecified) {
                    composer.startReplaceGroup(-707487962);
                    AnnotatedText text = value.text;
                    SelectionRange range = new SelectionRange(selection);
                    boolean stateChanged = composer.changedInstance(blinkState);
                    Object rememberedBlink = composer.rememberedValue();
                    if (stateChanged || rememberedBlink == empty) {
                        // The blink block is rebuilt only when the blink state instance changes.
                        // It is passed to TextUtils2.launchedEffect together with the text and the
                        // selection range.
                        rememberedBlink = new SuspendBlock(blinkState, null, (byte) 15);
                        composer.updateRememberedValue(rememberedBlink);
                    }
                    TextUtils2.launchedEffect(text, range, (SuspendFunction2) rememberedBlink, composer);
                    // Any change among the blink state, offset mapper, text value, editor state or
                    // brush rebuilds the DrawBlock; all five checks run because | does not
                    // short-circuit.
                    boolean drawChanged = composer.changedInstance(blinkState) | composer.changedInstance(offsetMapper) |
                            composer.changed(value) | composer.changedInstance(editorState) | composer.changed(cursorBrush);
                    Object rememberedDraw = composer.rememberedValue();
                    if (drawChanged || rememberedDraw == empty) {
                        DrawBlock drawBlock = new DrawBlock(blinkState, offsetMapper, value, editorState, cursorBrush, (byte) 5);
                        composer.updateRememberedValue(drawBlock);
                        rememberedDraw = drawBlock;
                    }
                    result = DrawModifiers.drawWithContent(modifier, (Function1Like) rememberedDraw);
                    composer.endGroup(false);
                } else {
                    composer.startReplaceGroup(-705473241);
                    composer.endGroup(false);
                    result = EmptyModifier.INSTANCE;
                }
                composer.endGroup(false);
                return result;
            }
        }
    }

    /**
     * General constructor for any kind; the caller must supply first to fourth in the order the
     * selected branch casts them.
     */
    public ComposeLambda(Object first, Object second, Object third, Object fourth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
