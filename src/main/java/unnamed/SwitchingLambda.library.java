// The library bodies R8 merged into SwitchingLambda, as they stood there: kind 0 is a context-menu
// builder (foundation), 2 a colour-animation modifier, 3 the typeface span of text layout, the default
// kind a gesture modifier's pointer input; the real Compose libraries hold them. Kind 4 is the restart
// lambda of the widget's recent talk-group row (RecentTgRow in SvxConnectWidgetKt.kt), which the
// widget's Kotlin source already compiles itself (no composeRecentTgList to call). This file stays out
// of the build; SwitchingLambda.java keeps kind 1, the profile card's "Active"/"Use" label.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

import com.telririx.svxconnect.widget.SvxConnectWidgetKt;
import com.telririx.svxconnect.widget.WidgetSnapshot;

public final class SwitchingLambda implements Function3 {

    /**
     * Kind 2 captures a BlockingAction as scope and a Function1Like as block, the reverse of the
     * order the general constructor takes.
     */
    public SwitchingLambda(BlockingAction cr, Function1Like vr) {
        this.kind = (byte) 2;
        this.scope = cr;
        this.block = vr;
    }

    @Override // unnamed.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // Palette.EMPTY is the marker nextSlot returns for a slot that was never written, so
        // comparing against it decides whether to build and store a new value.
        DefaultRenderer defaultRenderer = Palette.EMPTY;
        Unit unit = Unit.INSTANCE;
        Object obj = this.scope;
        Object obj2 = this.block;
        switch (this.kind) {
            case 0:
                Function1Like vr = (Function1Like) obj2;
                ContextMenuColors k = (ContextMenuColors) obj;
                BoxScope boxScope = (BoxScope) p1;
                ComposeScope composeScope = (ComposeScope) p2;
                int intValue = ((Integer) p3).intValue();
                // Bit 0 of the changed flags forces recomposition; the 17 mask with 16 means "no
                // changes and not forced", which lets the group be skipped.
                boolean z = (intValue & 17) != 16;
                int i = intValue & 1;
                ComposerImpl ts = (ComposerImpl) composeScope;
                if (ts.shouldRecompose(i, z)) {
                    Object cached = ts.nextSlot();
                    if (cached == defaultRenderer) {
                        cached = new MenuBuilder();
                        ts.updateSlot(cached);
                    }
                    MenuBuilder menuBuilder = (MenuBuilder) cached;
                    // The cached builder is reused across recompositions, so old items are cleared
                    // before block fills it again.
                    menuBuilder.items.clear();
                    vr.invoke(menuBuilder);
                    menuBuilder.render(k, ts, 0);
                    break;
                } else {
                    ts.skipCurrentGroup();
                    break;
                }
            case 2:
                BlockingAction cr = (BlockingAction) obj;
                Function1Like vr2 = (Function1Like) obj2;
                Modifier mu = (Modifier) p1;
                ComposeScope composeScope3 = (ComposeScope) p2;
                ((Integer) p3).intValue();
                ComposerImpl ts3 = (ComposerImpl) composeScope3;
                // The group key must stay the same across compositions so the slots that follow
                // line up with what was stored before.
                ts3.startGroup(759876635);
                Object cached2 = ts3.nextSlot();
                if (cached2 == defaultRenderer) {
                    cached2 = DerivedStates.of(cr);
                    ts3.updateSlot(cached2);
                }
                ValueState valueState2 = (ValueState) cached2;
                Object cached3 = ts3.nextSlot();
                if (cached3 == defaultRenderer) {
                    DurationValue value = (DurationValue) valueState2.getValue();
                    long j = value.millis;
                    Easing easing = AnimationDefaults.easing;
                    long j2 = AnimationDefaults.threshold;
                    DurationValue v = new DurationValue(j2);
                    cached3 = new TransitionState(value, easing, v, 8);
                    ts3.updateSlot(cached3);
                }
                TransitionState transitionState = (TransitionState) cached3;
                // The producer job is rebuilt whenever the transition state instance changes, so
                // the effect never runs against a stale transition.
                boolean h = ts3.changedInstance(transitionState);
                Object cached4 = ts3.nextSlot();
                if (h || cached4 == defaultRenderer) {
                    cached4 = new ProducerJob(valueState2, transitionState, null, (byte) 27);
                    ts3.updateSlot(cached4);
                }
                // Passing Unit as the key means the effect starts once and is not restarted on
                // recomposition.
                ScopeLauncher.launchEffect(ts3, (CoroutineFunction) cached4, unit);
                PackedRange androidColor = transitionState.color;
                boolean h2 = ts3.changed(androidColor);
                Object cached5 = ts3.nextSlot();
                if (h2 || cached5 == defaultRenderer) {
                    cached5 = new ColorStateLambda(androidColor, (byte) 2);
                    ts3.updateSlot(cached5);
                }
                Modifier result = (Modifier) vr2.invoke((BlockingAction) cached5);
                // Ends the group opened above; every return path in this case must pass through
                // here.
                ts3.endGroup(false);
                return result;
            case 3:
                Spannable spannable = (Spannable) obj2;
                ContextRef m = (ContextRef) obj;
                TextStyleSpec style = (TextStyleSpec) p1;
                int intValue3 = ((Integer) p2).intValue();
                int intValue4 = ((Integer) p3).intValue();
                FontFamilySpec fontFamily = style.fontFamily;
                FontWeightSpec fontWeight = style.fontWeight;
                if (fontWeight == null) {
                    fontWeight = FontWeightSpec.NORMAL;
                }
                FontStyleSpec fontStyle = style.fontStyle;
                // A missing font style resolves as 0, and missing synthesis as 65535, which
                // enables every synthesis bit.
                int i3 = fontStyle != null ? fontStyle.value : 0;
                FontSynthesisSpec fontSynthesis = style.fontSynthesis;
                int i4 = fontSynthesis != null ? fontSynthesis.value : 65535;
                TypefaceResolver resourceLoader = (TypefaceResolver) m.loader;
                ResolvedTypeface createTypefaceResult = ((FontLoader) resourceLoader.fontLoader).resolve(fontFamily, fontWeight, i3, i4);
                Typeface typeface;
                // A result that is not already resolved is linked in front of the loader's
                // lastResult, forming a chain of cache entries.
                if (!(createTypefaceResult instanceof ResolvedTypeface)) {
                    TypefaceCacheEntry entry = new TypefaceCacheEntry(createTypefaceResult, resourceLoader.lastResult);
                    resourceLoader.lastResult = entry;
                    typeface = (Typeface) entry.typeface;
                } else {
                    typeface = (Typeface) createTypefaceResult.value;
                }
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge of the span
                // does not take this typeface.
                spannable.setSpan(new CustomTypefaceSpan(typeface, (byte) 1), intValue3, intValue4, 33);
                break;
            case 4:
                return SvxConnectWidgetKt.composeRecentTgList((WidgetSnapshot) obj2, (Context) obj, (WidgetScope) p1, (ComposeScope) p2, ((Integer) p3).intValue());
            default:
                GestureCallbacks callbacks = (GestureCallbacks) obj2;
                DelayedTask delayedTask = (DelayedTask) obj;
                Modifier mu2 = (Modifier) p1;
                ComposeScope composeScope4 = (ComposeScope) p2;
                ((Integer) p3).intValue();
                ComposerImpl ts4 = (ComposerImpl) composeScope4;
                // Distinct fixed group key for the gesture modifier; it must not change between
                // runs.
                ts4.startGroup(-102778667);
                Object cached6 = ts4.nextSlot();
                if (cached6 == defaultRenderer) {
                    cached6 = ScopeLauncher.rememberScope(ts4);
                    ts4.updateSlot(cached6);
                }
                CoroutineScope coroutineScope = (CoroutineScope) cached6;
                Object cached7 = ts4.nextSlot();
                if (cached7 == defaultRenderer) {
                    cached7 = Factories.mutableStateOf(null);
                    ts4.updateSlot(cached7);
                }
                MutableValueState value = (MutableValueState) cached7;
                MutableValueState rememberDerived = Factories.rememberDerived(callbacks, ts4);
                boolean h3 = ts4.changed(delayedTask);
                Object cached8 = ts4.nextSlot();
                if (h3 || cached8 == defaultRenderer) {
                    cached8 = new DragHandlerLambda(value, delayedTask, (byte) 17);
                    ts4.updateSlot(cached8);
                }
                ScopeLauncher.observe(delayedTask, (Function1Like) cached8, ts4);
                // Uses non-short-circuit OR so that changed() is called for all three values,
                // because each call consumes a slot position.
                boolean h4 = ts4.changedInstance(coroutineScope) | ts4.changed(delayedTask) | ts4.changed(rememberDerived);
                Object cached9 = ts4.nextSlot();
                if (h4 || cached9 == defaultRenderer) {
                    cached9 = new PointerInputHandlerLambda(coroutineScope, value, delayedTask, rememberDerived);
                    ts4.updateSlot(cached9);
                }
                PointerInputEventHandler suspendPointerHandler = (PointerInputEventHandler) cached9;
                // The modifier keys its pointer input on delayedTask, so handling restarts only
                // when that task changes.
                Modifier pointerInput = PointerInputKt.pointerInput(Default.instance, delayedTask, suspendPointerHandler);
                ts4.endGroup(false);
                return pointerInput;
        }
        }
    }
}
