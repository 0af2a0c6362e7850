/*
 * A one-argument callback whose action is chosen by a kind byte. Only kind 4 does work in this
 * switch, and every kind returns Unit. The five-argument constructor fixes kind 4. Its action
 * clears a mutable state, then launches a connect job in the coroutine scope using the context,
 * coordinator, profile and the Boolean argument. The general constructor stores its arguments
 * under different field names, so what each field holds depends on which constructor was used.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;

import com.telririx.svxconnect.managers.Profile;

import java.util.LinkedHashMap;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

/**
 * Function1Like whose behaviour is chosen by kind; the meaning of each field depends on which
 * constructor was used. Kinds 0-3 and the default (slider, popup and cursor-drawing internals)
 * stand in MultiActionFunction.library.java.
 */
public final class MultiActionFunction implements Function1 {
    public final byte kind;
    public final Object owner;
    public final Object context;
    public final Object holder;
    public final Object extra;
    public final Object profile;

    /**
     * obj3 goes to extra, obj4 to profile and obj5 to holder, which differs from the order the
     * fields are declared.
     */
    public MultiActionFunction(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, byte b) {
        this.kind = b;
        this.owner = obj;
        this.context = obj2;
        this.extra = obj3;
        this.profile = obj4;
        this.holder = obj5;
    }

    public MultiActionFunction(CoroutineScope coroutineScope, Context context, MutableState mutableState, AppCoordinator stateHolder, Profile profile) {
        this.kind = (byte) 4;
        this.owner = coroutineScope;
        this.context = context;
        this.holder = mutableState;
        this.extra = stateHolder;
        this.profile = profile;
    }


    @Override
    public final Object invoke(Object obj) {
        String key;
        LinkedHashMap linkedHashMap;
        Object result;
        // Kinds other than 4 take no action here and still return Unit.
        switch (this.kind) {
            case 4:
                CoroutineScope coroutineScope = (CoroutineScope) this.owner;
                Context context = (Context) this.context;
                MutableState mutableValueState = (MutableState) this.holder;
                AppCoordinator stateHolder = (AppCoordinator) this.extra;
                Profile profile = (Profile) this.profile;
                // The argument must be a Boolean: another type throws ClassCastException, and null
                // throws NullPointerException on unboxing.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                // The state is cleared to null before the job is launched, not after it.
                mutableValueState.setValue(null);
                RadioSettingsKt.launchInScope(coroutineScope, context, new ConnectLambda(booleanValue, context, stateHolder, profile, null));
                break;
        }
        return Unit.INSTANCE;
    }
}
