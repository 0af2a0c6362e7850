/*
 * Runs one call-manager action as a coroutine body, with the action fixed by kind and applied to
 * the owning ThirdPartyCallManager. invoke builds a new instance of the same kind through create
 * and runs invokeSuspend on it once with Unit, so each call performs the action straight through
 * and returns Unit. The actions are syncing, toggling the talk-group lock, opening the main
 * activity, switching the classifier on or off, connecting, and reapplying targets or resetting
 * while enabled.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.telririx.svxconnect.MainActivity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Suspend lambda that runs one of the call manager actions selected by {@code kind}.
 */
public final class HyteraStateCoroutine extends SuspendLambdaBase implements Function2 {
    /**
     * Set at construction and copied by create, so every instance derived from this one runs the
     * same action.
     */
    public final byte kind;
    public final ThirdPartyCallManager owner;

    public HyteraStateCoroutine(ThirdPartyCallManager owner, Continuation completion, byte kind) {
        super(2, completion);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        byte kind = this.kind;
        ThirdPartyCallManager owner = this.owner;
        switch (kind) {
            case 0:  return new HyteraStateCoroutine(owner, completion, (byte) 0);
            case 1:  return new HyteraStateCoroutine(owner, completion, (byte) 1);
            case 2:  return new HyteraStateCoroutine(owner, completion, (byte) 2);
            case 3:  return new HyteraStateCoroutine(owner, completion, (byte) 3);
            case 4:  return new HyteraStateCoroutine(owner, completion, (byte) 4);
            case 5:  return new HyteraStateCoroutine(owner, completion, (byte) 5);
            case 6:  return new HyteraStateCoroutine(owner, completion, (byte) 6);
            default: return new HyteraStateCoroutine(owner, completion, (byte) 7);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            // Each case casts the first argument to the type for its kind, although create ignores
            // it. The body is then run directly by calling invokeSuspend.
            case 0:
                ((HyteraStateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
            case 1:
                ((HyteraStateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
            case 2:
                ((HyteraStateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
            case 3:
                ((HyteraStateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
            case 4:
                ((HyteraStateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
            case 5:
                ((HyteraStateCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
            case 6:
                ((HyteraStateCoroutine) create((List) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
            default:
                ((HyteraStateCoroutine) create((String) scope, (Continuation) completion)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        ThirdPartyCallManager owner = this.owner;
        switch (kind) {
            case 0:
                // throwOnFailure rethrows when the resumed result holds an exception, before any
                // action runs.
                ResultKt.throwOnFailure(result);
                owner.sync();
                return unit;
            case 1:
                ResultKt.throwOnFailure(result);
                AppCoordinator coordinator = owner.coordinator();
                coordinator.getClass();
                PttDispatcher talkGroupManager = coordinator.talkGroupManager;
                // The lock state is read once and inverted. For example, if lockedFlow holds
                // false, setLocked(true) is called and "Locked" is announced.
                boolean booleanValue = (Boolean) talkGroupManager.lockedFlow.getValue();
                talkGroupManager.setLocked(!booleanValue);
                coordinator.radioManager.announce(!booleanValue ? "Locked" : "Unlocked");
                return unit;
            case 2:
                ResultKt.throwOnFailure(result);
                Context context = owner.context;
                // canDrawOverlays is queried only on API 29 and later, and its answer does not
                // gate the launch below.
                if (Build.VERSION.SDK_INT >= 29) {
                    Settings.canDrawOverlays(context);
                }
                try {
                    // The flags are set on the intent before startActivity. Any failure starting
                    // the activity is caught and only its message is read, so the launch cannot
                    // make this case throw.
                    Intent intent = new Intent(context, MainActivity.class).addFlags(805437440);
                    intent.getClass();
                    context.startActivity(intent);
                } catch (Throwable th) {
                    th.getMessage();
                }
                return unit;
            case 3:
                ResultKt.throwOnFailure(result);
                // Cases 3 and 4 differ only in the flag passed: true here, false in case 4.
                CharClassifier.setActive(owner.context, owner.coordinator(), true);
                return unit;
            case 4:
                ResultKt.throwOnFailure(result);
                CharClassifier.setActive(owner.context, owner.coordinator(), false);
                return unit;
            case 5:
                ResultKt.throwOnFailure(result);
                KeyActionsKt.connectIfNeeded(owner.context, owner.coordinator(), "[Hytera]");
                return unit;
            case 6:
                ResultKt.throwOnFailure(result);
                // Targets are read and applied only while the enabled flow holds true. Otherwise
                // this case does nothing.
                if (((Boolean) owner.enabled.getValue()).booleanValue()) {
                    owner.applyTargets(owner.targets());
                }
                return unit;
            default:
                ResultKt.throwOnFailure(result);
                // As in case 6, reset runs only while the enabled flow holds true.
                if (((Boolean) owner.enabled.getValue()).booleanValue()) {
                    owner.reset();
                }
                return unit;
        }
    }
}
