/*
 * Bound function reference with three behaviors chosen by kind. Kinds 0 and 1 react to a focus
 * change between a previous and a current FocusSnapshot on an attached node. On gaining focus they
 * capture a pooled item through observed reads and pin it; on losing focus they release the held
 * pin. Kind 1 also calls the node's focus callback, launches a node task, updates bounds and
 * semantics, and emits focus interaction events. Any other kind computes and returns a
 * serial-descriptor flag.
 */
package unnamed;

import kotlinx.serialization.descriptors.SerialDescriptor;

public final class StateChangeHandler extends BoundFunctionRef implements SuspendFunction2 {
    public final byte kind;

    public StateChangeHandler(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        PooledItem pooledItem;
        UnitValue unit = UnitValue.INSTANCE;
        Object target = this.receiver;
        switch (this.kind) {
            case 0:
                FocusSnapshot previous = (FocusSnapshot) first;
                FocusSnapshot current = (FocusSnapshot) second;
                FocusPinNode pinNode = (FocusPinNode) target;
                // Nothing happens on a detached node or when the focused state is the same in both
                // snapshots, so repeated snapshots never pin or release twice.
                if (pinNode.attached) {
                    boolean focused = current.focused();
                    if (focused != previous.focused()) {
                        if (focused) {
                            ContextRef ref = new ContextRef();
                            // observeReads runs the CaptureAction, which leaves its result in
                            // ref.element; a null result means there is nothing to pin.
                            NodeObservers.observeReads(pinNode, new CaptureAction(ref, pinNode, (byte) 17));
                            pooledItem = (PooledItem) ref.element;
                            if (pooledItem != null) {
                                pooledItem.pin();
                            } else {
                                pooledItem = null;
                            }
                        } else {
                            PooledItem oldPin = pinNode.pin;
                            if (oldPin != null) {
                                oldPin.release();
                            }
                            pooledItem = null;
                        }
                        // After a change, pinNode.pin holds either the newly pinned item or null.
                        pinNode.pin = pooledItem;
                    }
                }
                return unit;
            case 1:
                FocusSnapshot previous2 = (FocusSnapshot) first;
                FocusSnapshot current2 = (FocusSnapshot) second;
                FocusableNode node = (FocusableNode) target;
                if (node.attached) {
                    boolean focused2 = current2.focused();
                    if (focused2 != previous2.focused()) {
                        Function1Like function1Like = node.onFocusChange;
                        if (function1Like != null) {
                            // The callback receives the new focus state before any pinning, bounds
                            // or events.
                            function1Like.invoke(Boolean.valueOf(focused2));
                        }
                        if (focused2) {
                            CoroutineBuilders.launch(node.scope(), null, StartMode.UNDISPATCHED, new NodeTask(node, null, (byte) 6), 1);
                            ContextRef ref2 = new ContextRef();
                            NodeObservers.observeReads(node, new CaptureAction(ref2, node, (byte) 19));
                            PooledItem newPin = (PooledItem) ref2.element;
                            if (newPin != null) {
                                newPin.pin();
                            } else {
                                newPin = null;
                            }
                            node.pin = newPin;
                            LayoutLayer layer = node.layer;
                            // On gaining focus, bounds are reported only when the layer exists and
                            // its tail is attached; on losing focus they are reported
                            // unconditionally.
                            if (layer != null && layer.tail().attached) {
                                node.notifyBounds();
                            }
                        } else {
                            PooledItem oldPin = node.pin;
                            if (oldPin != null) {
                                oldPin.release();
                            }
                            node.pin = null;
                            node.notifyBounds();
                        }
                        // Semantics are invalidated on every focus change, in both directions.
                        NodeInvalidation.invalidateSemantics(node);
                        DelayedTask delayedTask = node.interactions;
                        if (delayedTask != null) {
                            // Example: gaining focus while an old FocusGained is held emits
                            // FocusLost for it, then a fresh FocusGained that becomes focusEvent.
                            // Losing focus emits FocusLost only when a FocusGained is held, then
                            // clears it. No events are sent when interactions is null.
                            FocusGained focus = node.focusEvent;
                            if (focused2) {
                                if (focus != null) {
                                    node.emit(delayedTask, new FocusLost(focus));
                                    node.focusEvent = null;
                                }
                                FocusGained gained = new FocusGained();
                                node.emit(delayedTask, gained);
                                node.focusEvent = gained;
                            } else if (focus != null) {
                                node.emit(delayedTask, new FocusLost(focus));
                                node.focusEvent = null;
                            }
                        }
                    }
                }
                return unit;
            default:
                SerialDescriptor serialDescriptor = (SerialDescriptor) first;
                int intValue = ((Number) second).intValue();
                serialDescriptor.getClass();
                ElementReadState state = (ElementReadState) target;
                state.getClass();
                // True only for a required element whose element descriptor's h() is true; an
                // optional element always gives false, whatever h() returns.
                state.absentNullable = !serialDescriptor.isElementOptional(intValue) && serialDescriptor.getElementDescriptor(intValue).h();
                return Boolean.valueOf(state.absentNullable);
        }
    }
}
