/*
 * Moves one observer, given as a map entry, toward the holder's target lifecycle state one event
 * at a time, downward or upward depending on direction. Each step picks the event for the
 * observer's current state and dispatches it with the host. It repeats until the observer reaches
 * the target, the holder flags a new event, or the observer is no longer in the map. While an
 * event is dispatched, a state sits on the holder's parentStates list and is popped afterwards. A
 * state with no event in the needed direction is reported as an illegal state.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class LifecycleSyncAction implements Function1Like {
    // 0 moves observers down towards the target state, anything else moves them up
    public final byte direction;
    public final LifecycleHost owner;
    public final LifecycleStateHolder stateHolder;

    public LifecycleSyncAction(LifecycleStateHolder holder, LifecycleHost host, byte b) {
        this.direction = b;
        this.stateHolder = holder;
        this.owner = host;
    }

    @Override
    public final Object invoke(Object obj) {
        byte b = this.direction;
        UnitValue unitValue = UnitValue.INSTANCE;
        LifecycleHost host = this.owner;
        LifecycleStateHolder holder = this.stateHolder;
        Map.Entry entry = (Map.Entry) obj;
        switch (b) {
            case 0: {
                LifecycleListener key = (LifecycleListener) entry.getKey();
                ObserverEntry value = (ObserverEntry) entry.getValue();
                while (true) {
                    LifecycleState state = value.state;
                    LifecycleState target = holder.targetState;
                    ArrayList parentStates = holder.parentStates;
                    // States compare by declaration order, so the downward loop ends once the
                    // observer is at or below the target.
                    if (state.compareTo(target) <= 0 || holder.newEventOccurred) {
                        return unitValue;
                    }
                    ObserverMap observerMap = holder.observerMap;
                    // Checked again on every step because the observer can leave the map while an
                    // event is being dispatched.
                    if (!((EntryIndex) observerMap.entries).contains(key)) {
                        return unitValue;
                    }
                    // Ordinal 4 gives ON_PAUSE, 3 gives ON_STOP and 2 gives ON_DESTROY. For state
                    // 4 and target 2, ON_PAUSE is sent, then ON_STOP if dispatching moved the
                    // observer to 3.
                    int ordinal = value.state.ordinal();
                    LifecycleEvent event;
                    switch (ordinal) {
                        case 2:
                            event = LifecycleEvent.ON_DESTROY;
                            break;
                        case 3:
                            event = LifecycleEvent.ON_STOP;
                            break;
                        case 4:
                            event = LifecycleEvent.ON_PAUSE;
                            break;
                        default:
                            event = null;
                            break;
                    }
                    if (event == null) {
                        break;
                    }
                    // Going down, the state after the event is pushed. Going up, the state before
                    // it is pushed.
                    parentStates.add(event.getTargetState());
                    value.dispatchEvent(host, event);
                    ListUtils.removeLast(parentStates);
                }
                // Reached only for an ordinal outside 2 to 4, which has no event down.
                StateErrors.illegalState(value.state, "no event down from ");
                return null;
            }
            default: {
                LifecycleListener key = (LifecycleListener) entry.getKey();
                ObserverEntry value = (ObserverEntry) entry.getValue();
                while (true) {
                    LifecycleState state = value.state;
                    LifecycleState target = holder.targetState;
                    ArrayList parentStates = holder.parentStates;
                    if (state.compareTo(target) >= 0 || holder.newEventOccurred) {
                        return unitValue;
                    }
                    ObserverMap observerMap = holder.observerMap;
                    if (!((EntryIndex) observerMap.entries).contains(key)) {
                        return unitValue;
                    }
                    parentStates.add(value.state);
                    int ordinal = value.state.ordinal();
                    LifecycleEvent event;
                    // Ordinal 1 gives ON_CREATE, 2 gives ON_START and 3 gives ON_RESUME. Any other
                    // ordinal ends the loop in the error below.
                    switch (ordinal) {
                        case 1:
                            event = LifecycleEvent.ON_CREATE;
                            break;
                        case 2:
                            event = LifecycleEvent.ON_START;
                            break;
                        case 3:
                            event = LifecycleEvent.ON_RESUME;
                            break;
                        default:
                            event = null;
                            break;
                    }
                    if (event == null) {
                        break;
                    }
                    value.dispatchEvent(host, event);
                    ListUtils.removeLast(parentStates);
                }
                StateErrors.illegalState(value.state, "no event up from ");
                return null;
            }
        }
    }
}
