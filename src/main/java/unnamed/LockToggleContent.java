/*
 * Composable content lambdas for three small UI pieces, chosen by kind and backed by one State.
 * Kinds 0 and 2 draw a lock icon labeled "Lock" or "Unlock", read from a Boolean state and tinted
 * with a highlight color or the theme's muted color. Kind 1 shows a profile's display name, with
 * "Default" for a blank name and a star appended for the default profile. Each branch skips its
 * group when the composer decides it need not run.
 */
package unnamed;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.telririx.svxconnect.managers.Profile;

import kotlin.jvm.functions.Function2;

public final class LockToggleContent implements Function2 {
    public final byte kind;
    public final State state;

    public LockToggleContent(State state, byte kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        byte kind = this.kind;
        kotlin.Unit unit = UnitValue.INSTANCE;
        boolean none = false;
        State state = this.state;
        switch (kind) {
            case 0:
                {
                    ComposeScope scope = (ComposeScope) first;
                    int changed = (Integer) second;
                    // run is false only when the low two bits of changed equal 2, and force is bit
                    // 0; shouldRun combines them. Example: changed 2 gives run false and force 0,
                    // so the group may be skipped; changed 3 gives run true and force 1.
                    boolean run = (changed & 3) != 2;
                    int force = 1 & changed;
                    ComposeScopeImpl composer = (ComposeScopeImpl) scope;
                    if (composer.shouldRun(force, run)) {
                        // In kind 0 the icon comes from FlowsKt.isActive(state), while the label
                        // and tint read the Boolean directly. Kind 2 uses the Boolean for all
                        // three.
                        ImageVector icon = FlowsKt.isActive(state) ? IconSet.activeIcon() : IconSet.inactiveIcon();
                        String label = ((Boolean) state.getValue()).booleanValue() ? "Unlock" : "Lock";
                        long tint;
                        if ((Boolean) state.getValue()) {
                            // Each tint path opens and closes its own keyed group. The muted color
                            // is read inside its group because it comes from a composition-local
                            // lookup on the composer.
                            composer.startGroup(-1360056661);
                            composer.endGroup(false);
                            tint = Palette.highlight;
                        } else {
                            composer.startGroup(-1360055497);
                            tint = ((ThemeColors) composer.current(ThemeLocals.colors)).muted;
                            composer.endGroup(false);
                        }
                        IconView.draw(icon, label, null, tint, composer, 0, 4);
                    } else {
                        composer.skipGroup();
                    }
                    return unit;
                }
            case 1:
                {
                    ComposeScope scope = (ComposeScope) first;
                    int changed = (Integer) second;
                    // none is false, so this matches the other branches: run is true unless the
                    // low two bits equal 2.
                    boolean run = (changed & 3) != 2 ? true : none;
                    int force = changed & 1;
                    ComposeScopeImpl composer = (ComposeScopeImpl) scope;
                    if (composer.shouldRun(force, run)) {
                        String name = ((Profile) state.getValue()).displayName;
                        // Example: a blank displayName shows "Default"; "Home" with isDefault true
                        // shows "Home ★"; with isDefault false the suffix is empty.
                        String label = CharUtil.isBlank(name) ? "Default" : name;
                        String suffix = ((Profile) state.getValue()).isDefault ? " \u2605" : "";
                        // Only the text is computed here; the remaining styling and layout
                        // arguments are passed as fixed constants.
                        TextWidgets.text(label + suffix, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, composer, 0,
                                24576, 245758);
                    } else {
                        composer.skipGroup();
                    }
                    return unit;
                }
            default:
                {
                    ComposeScope scope = (ComposeScope) first;
                    int changed = (Integer) second;
                    boolean run = (changed & 3) != 2;
                    int force = 1 & changed;
                    ComposeScopeImpl composer = (ComposeScopeImpl) scope;
                    if (composer.shouldRun(force, run)) {
                        ImageVector icon = ((Boolean) state.getValue()).booleanValue() ? IconSet.activeIcon() : IconSet.inactiveIcon();
                        String label = ((Boolean) state.getValue()).booleanValue() ? "Unlock" : "Lock";
                        long tint;
                        if ((Boolean) state.getValue()) {
                            // These group keys differ from kind 0's, so the two branches never
                            // share composition groups.
                            composer.startGroup(1480287952);
                            composer.endGroup(false);
                            tint = Palette.highlight;
                        } else {
                            composer.startGroup(1480289116);
                            tint = ((ThemeColors) composer.current(ThemeLocals.colors)).muted;
                            composer.endGroup(false);
                        }
                        IconView.draw(icon, label, null, tint, composer, 0, 4);
                    } else {
                        composer.skipGroup();
                    }
                    return unit;
                }
        }
    }
}
