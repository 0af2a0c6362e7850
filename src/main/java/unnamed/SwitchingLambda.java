/*
 * A three-argument composable callback whose action is chosen by a kind byte. Kind 1 draws a
 * profile's row label, any other kind does nothing, and every kind returns Unit.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class SwitchingLambda implements Function3 {
    public final byte kind;
    public final Object block;
    public final Object scope;

    /**
     * The first argument becomes block and the second becomes scope.
     */
    public SwitchingLambda(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.block = obj;
        this.scope = obj2;
    }

    @Override // unnamed.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        Unit unit = Unit.INSTANCE;
        Object obj = this.scope;
        Object obj2 = this.block;
        switch (this.kind) {
            case 1:
                Profile profile = (Profile) obj2;
                State valueState = (State) obj;
                RowScope itemScope = (RowScope) p1;
                ComposeScope composeScope2 = (ComposeScope) p2;
                // p3 is a change bitmask. (mask & 17) != 16 and its low bit feed shouldRecompose:
                // mask 16 gives false with bit 0, and mask 17 gives true with bit 1.
                int intValue2 = ((Integer) p3).intValue();
                // getClass() makes a null row scope throw NullPointerException here.
                itemScope.getClass();
                boolean z2 = (intValue2 & 17) != 16;
                int i2 = intValue2 & 1;
                ComposerImpl ts2 = (ComposerImpl) composeScope2;
                if (ts2.shouldRecompose(i2, z2)) {
                    // Shows Active when this profile's id equals the id of the profile currently
                    // held in the state, and Use otherwise.
                    TextKt.Text(ValueComparer.areEqual(profile.profileId, ((Profile) valueState.getValue()).profileId) ? "Active" : "Use", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, ts2, 0, 0, 262142);
                    break;
                } else {
                    // When no recomposition is needed, the group is skipped, so the previously
                    // emitted text stays.
                    ts2.skipCurrentGroup();
                    break;
                }
        }
        return unit;
    }
}
