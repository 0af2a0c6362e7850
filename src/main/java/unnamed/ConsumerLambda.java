/*
 * One-argument lambda whose caseIndex picks among four behaviours that share a captured receiver
 * and enabled flag: enabling or disabling a Wrapper's primary and secondary, setting a layer's
 * alpha, keeping a view's screen on, or filling slider semantics. The two constructors differ only
 * in parameter order. Any caseIndex other than 0, 1 or 2 takes the slider branch.
 */
package unnamed;

import android.view.View;

public final class ConsumerLambda
implements Function1Like {
    public final byte caseIndex;
    public final Object receiver;
    public final boolean enabled;

    public ConsumerLambda(Object object, boolean bl, byte b) {
        this.caseIndex = b;
        this.receiver = object;
        this.enabled = bl;
    }

    @Override
    public final Object invoke(Object object) {
        byte by = this.caseIndex;
        UnitValue unit = UnitValue.INSTANCE;
        Object target = this.receiver;
        boolean bl = this.enabled;
        switch (by) {
            case 0: {
                Wrapper wrapper = (Wrapper)target;
                ItemArg item = (ItemArg)object;
                wrapper.primary.setEnabled(bl);
                wrapper.secondary.setEnabled(bl);
                return new WrapperDisposable(item, wrapper);
            }
            case 1: {
                Function0Like source = (Function0Like)target;
                ((LayerScope)object).setAlpha(bl ? 1.0f : ((Number)source.invoke()).floatValue());
                return unit;
            }
            case 2: {
                View view = (View)target;
                ((DisposableScope)object).getClass();
                view.setKeepScreenOn(bl);
                return new ViewCallback(view, (byte)12);
            }
            default: {
                SliderModel slider = (SliderModel)target;
                ReadableSource semantics = (ReadableSource)object;
                // The disabled key is set only when the flag is false; an enabled slider gets no
                // marker.
                if (!bl) {
                    PropertyRef[] properties = SemanticsHelpers.properties;
                    semantics.set(StateKeys.disabled, unit);
                }
                // The value is scaled by 100, rounded, then divided back, which keeps two
                // decimals: 0.456 becomes 45.6, rounds to 46 and is described as 0.46.
                SemanticsHelpers.setStateDescription(semantics, String.valueOf(StateFactory.roundToInt(slider.valueState.floatValue() * 100.0f) / 100.0f));
                SliderAction action = new SliderAction(slider, (byte)1);
                semantics.set(AccessibilityActionKeys.setProgress, new ActionEntry(null, action));
                return unit;
            }
        }
    }

    public ConsumerLambda(boolean bl, Object object, byte b) {
        this.caseIndex = b;
        this.enabled = bl;
        this.receiver = object;
    }
}
