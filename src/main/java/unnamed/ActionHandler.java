/*
 * Acts as a one-argument callback bound to a receiver, and its kind byte picks one of seven
 * behaviours when invoke runs. The receiver stored by the superclass is cast to a different type
 * for each kind: a settings target that starts or flushes timestamp jobs on a boolean, a listener
 * registry, a failure handler, an app coordinator, a duration node, a callback holder, and a
 * key-input handler. Kinds 0 to 5 return Unit. Any other kind handles a wrapped key event and
 * returns whether it was consumed.
 */
package unnamed;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public final class ActionHandler extends BoundReference implements Function1Like {
    /**
     * Set at construction and never changed. Values 0 to 5 pick their own case, and any other
     * value falls through to the key-event branch.
     */
    public final byte kind;

    public ActionHandler(int arity, Object owner, Class type, String name, String signature, int flags, byte kind) {
        super(arity, owner, type, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object input) {
        byte kind = this.kind;
        // Only the key-event branch changes or returns this. It starts as consumed and is cleared
        // whenever the event is not acted on.
        boolean result = true;
        Unit unit = Unit.INSTANCE;
        // The receiver comes from BoundReference. The kind decides which concrete type it must be,
        // and a mismatch fails with ClassCastException at the cast.
        Object target = this.receiver;
        switch (kind) {
            case 0:
                {
                    boolean booleanValue = (Boolean) input;
                    SettingsTarget settings = (SettingsTarget) target;
                    ObjectHashSet pendingSet = settings.pendingHolders;
                    // True activates the target. False flushes every live pending holder and the
                    // current holder, then resets the state.
                    if (booleanValue) {
                        settings.activate();
                    } else {
                        // Jobs are launched only when a host is attached. The pending set, the
                        // current holder and the invalidation below are reset either way.
                        if (settings.host != null) {
                            Object[] keys = pendingSet.elements;
                            long[] control = pendingSet.metadata;
                            // Each long in metadata packs eight one-byte control entries, and
                            // groups 0 through length - 2 are scanned. A metadata array of length
                            // 1 gives -1, so the scan is skipped.
                            int last = control.length - 2;
                            if (last >= 0) {
                                int group = 0;
                                while (true) {
                                    long bits = control[group];
                                    // This mask test equals the compared constant only when all
                                    // eight control bytes have the high bit set and the low bit
                                    // clear. In that case no byte is below 128, the group holds no
                                    // live entry, and it is skipped.
                                    if ((~bits << 7 & bits & 0x8080808080808080L) != -9187201950435737472L) {
                                        // Groups before the last scan 8 slots. For the last group,
                                        // group - last is 0 and ~0 >>> 31 is 1, so it scans 7. For
                                        // example, last = 2 gives 8, 8, then 7.
                                        int slots = 8 - (~(group - last) >>> 31);
                                        for (int slot = 0; slot < slots; slot++) {
                                            // A control byte below 128 marks a live slot, and its
                                            // element is the holder at index group * 8 + slot.
                                            if ((bits & 0xffL) < 128L) {
                                                TimestampHolder holder = (TimestampHolder) keys[(group << 3) + slot];
                                                CoroutineBuilders.launch(settings.getCoroutineScope(), null, null, new TimestampJob(settings, holder, null, (byte) 0), 3);
                                            }
                                            // Shifts the next slot's control byte into the low
                                            // eight bits.
                                            bits >>= 8;
                                        }
                                        // Only the last group scans fewer than 8 slots, so this
                                        // ends the scan after it.
                                        if (slots != 8) break;
                                    }
                                    if (group == last) break;
                                    group++;
                                }
                            }
                            // The current holder gets a job of kind 1 rather than 0, separate from
                            // the pending holders.
                            TimestampHolder holder = settings.currentHolder;
                            if (holder != null) {
                                CoroutineBuilders.launch(settings.getCoroutineScope(), null, null, new TimestampJob(settings, holder, null, (byte) 1), 3);
                            }
                        }
                        pendingSet.clear();
                        settings.currentHolder = null;
                        settings.invalidate();
                    }
                    return unit;
                }
            case 1:
                {
                    ((Set) input).getClass();
                    ListenerRegistry registry = (ListenerRegistry) target;
                    // The listeners map is read while holding the registry lock, and the lock is
                    // released before the iteration below.
                    ReentrantLock lock = registry.lock;
                    lock.lock();
                    Iterable iterable;
                    try {
                        iterable = CollectionUtils.toList((Iterable) registry.listeners.values());
                    } finally {
                        lock.unlock();
                    }
                    Iterator iterator = iterable.iterator();
                    if (iterator.hasNext()) {
                        ((Listener) iterator.next()).getClass();
                        throw null;
                    }
                    return unit;
                }
            case 2:
                {
                    Throwable exception = (Throwable) input;
                    ((FailureHandler) target).onFailure(exception);
                    return unit;
                }
            case 3:
                {
                    boolean booleanValue = (Boolean) input;
                    ((AppCoordinator) target).setConnected(booleanValue);
                    return unit;
                }
            case 4:
                {
                    // The duration is unboxed from the wrapper and passed to both the callback and
                    // the launched coroutine.
                    long duration = ((DurationValue) input).value;
                    DurationNode owner = (DurationNode) target;
                    owner.getClass();
                    // A job is launched only when the node can read an entry for EntryKeys.KEY.
                    // Otherwise the duration is dropped.
                    ScrollEntry entry = (ScrollEntry) NodeLocals.read(owner, EntryKeys.KEY);
                    if (entry != null) {
                        DurationCallback callback = new DurationCallback(owner, duration);
                        CoroutineBuilders.launch(owner.getCoroutineScope(), null, null, new ValueFlowCoroutine(owner, duration, entry, callback, null), 3);
                    }
                    return unit;
                }
            case 5:
                {
                    Function1Like function = (Function1Like) input;
                    ((CallbackHolder) target).registry.register(function);
                    return unit;
                }
            default:
                {
                    // Typed text is tried first. If the event yields no text, it is handled as a
                    // mapped command only when keyEventType returns 2. The returned boolean tells
                    // whether the event was consumed.
                    KeyEvent event = ((KeyEventWrapper) input).nativeEvent;
                    KeyInputHandler dispatcher = (KeyInputHandler) target;
                    PendingState flow = dispatcher.pending;
                    boolean deliver = dispatcher.enabled;
                    TextCommand typed;
                    // Only key-down events (action 0) whose Unicode character is not an ISO
                    // control character can produce typed text.
                    if (event.getAction() == 0 && !Character.isISOControl(event.getUnicodeChar())) {
                        DeadKeyTracker deadKeyState = dispatcher.deadKeys;
                        deadKeyState.getClass();
                        int unicodeChar = event.getUnicodeChar();
                        Integer integer;
                        // The high bit of getUnicodeChar marks a combining accent. Its masked code
                        // is stored as the pending dead key, and nothing is typed for this event.
                        if ((0x80000000 & unicodeChar) != 0) {
                            deadKeyState.pendingDeadKey = unicodeChar & 0x7fffffff;
                            integer = null;
                        } else {
                            Integer deadKey = deadKeyState.pendingDeadKey;
                            // The next character consumes a pending dead key, and getDeadChar
                            // combines the two. A result of 0 means no combination, so the plain
                            // character is typed instead. For example, an accent followed by a
                            // letter with no composed form types only that letter.
                            if (deadKey != null) {
                                deadKeyState.pendingDeadKey = null;
                                int deadChar = KeyCharacterMap.getDeadChar(deadKey, unicodeChar);
                                Integer integer1 = deadChar;
                                if (deadChar == 0) integer1 = null;
                                integer = integer1 != null ? integer1.intValue() : unicodeChar;
                            } else {
                                integer = unicodeChar;
                            }
                        }
                        if (integer != null) {
                            int intValue = integer;
                            // appendCodePoint writes a surrogate pair above U+FFFF, so the text is
                            // one or two chars long.
                            String text = new StringBuilder().appendCodePoint(intValue).toString();
                            typed = new TextCommand(text, 1);
                        } else {
                            typed = null;
                        }
                    } else {
                        typed = null;
                    }
                    if (typed != null) {
                        // Typed text is applied, and the pending flow value cleared, only while
                        // the handler is enabled. Otherwise the event is reported as not consumed.
                        if (deliver) {
                            dispatcher.apply(CommonUtils.listOf(typed));
                            flow.value = null;
                        } else {
                            result = false;
                        }
                    } else if (SessionFlowUtils.keyEventType(event) == 2) {
                        KeyCommand mapping = KeyMappings.DEFAULT.map(event);
                        // A missing mapping is not consumed. Commands flagged as modifying text
                        // are refused while disabled, but other commands still run.
                        if (mapping != null && (!mapping.modifiesText || deliver)) {
                            // Starts true. The command action can clear it to report the event as
                            // unhandled.
                            BooleanRef handled = new BooleanRef();
                            handled.element = true;
                            CommandAction action = new CommandAction(mapping, dispatcher, handled, (byte) 24);
                            ScopeState scope;
                            // The command runs against a new match state built from the current
                            // scope, the mapper, a layout snapshot and the pending flow.
                            TextMatchState match = new TextMatchState(scope = dispatcher.current, dispatcher.mapper, dispatcher.layoutState.snapshot(), flow);
                            action.invoke(match);
                            boolean matches = SearchFlags.same(match.selection, scope.selection);
                            AnnotatedText found = match.text;
                            // onChange fires only when the selection or the text differs from the
                            // scope. It receives a copy of the scope carrying the new text and
                            // selection.
                            if (!matches || !ConstantTime.areEqual(found, scope.text)) {
                                dispatcher.onChange.invoke(ScopeState.copyOf(scope, found, match.selection, 4));
                            }
                            // Marked dirty for every mapped command that ran, whether or not
                            // anything changed.
                            dispatcher.tracker.dirty = true;
                            result = handled.element;
                        } else {
                            result = false;
                        }
                    } else {
                        result = false;
                    }
                    return result;
                }
        }
    }
}
