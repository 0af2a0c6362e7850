/*
 * Collects flow values and, depending on mode, drives one of three pieces of transmit logic
 * against the AppCoordinator's connection manager, using three mutable reference boxes it reads
 * and writes across calls. Mode 0 reacts to a boolean, mode 1 to a string, and any other mode,
 * including the 2 set by the four-argument constructor, to a float level. The boxes change meaning
 * by mode: in the level branch valueRef and pendingValue hold start times as Long values, in the
 * others they hold strings. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import java.util.Objects;

public final class PttStateHandler implements FlowCollector {
    public final byte mode;
    public final LongRef timeRef;
    public final ContextRef pendingValue;
    public final ContextRef valueRef;
    public final AppCoordinator owner;

    public PttStateHandler(final LongRef timeRef, final ContextRef pendingValue, final ContextRef valueRef, final AppCoordinator owner) {
        this.mode = 2;
        this.timeRef = timeRef;
        this.pendingValue = pendingValue;
        this.valueRef = valueRef;
        this.owner = owner;
    }

    @Override
    public final Object emit(final Object value, final Continuation continuation) {
        final Unit instance = Unit.INSTANCE;
        final LongRef timeRef = this.timeRef;
        final AppCoordinator owner = this.owner;
        final ContextRef pendingValue = this.pendingValue;
        final ContextRef valueRef = this.valueRef;
        switch (this.mode) {
            case 0: {
                // A true value moves the pending string into valueRef and clears it, but only when
                // settings.suppressed is false, a pending string exists and the connection state
                // is Connected; timeRef records when that happened.
                final boolean booleanValue = (Boolean) value;
                final ReflectorClient connectionManager = owner.connectionManager;
                if (booleanValue && !(Boolean) owner.settings.suppressed.getValue()) {
                    final String pending = (String) pendingValue.value;
                    if (pending != null && connectionManager.connectionState.flow.getValue() == ConnectionState.Connected) {
                        timeRef.value = System.currentTimeMillis();
                        valueRef.value = pending;
                        pendingValue.value = null;
                        ReflectorClient.setBlockReconnect(connectionManager, 6);
                    }
                }
                return instance;
            }
            case 1: {
                final String s = (String) value;
                // Empty strings, and any string received while not Connected, are ignored.
                if (s.length() != 0 && owner.connectionManager.connectionState.flow.getValue() == ConnectionState.Connected) {
                    // Casting and calling length() needs pendingValue.value to hold a non-null
                    // CharSequence here. The first non-empty string is stored as pending; a later,
                    // different one goes into valueRef only when at least 1800000 ms (30 minutes)
                    // have passed since timeRef.
                    if (((CharSequence) pendingValue.value).length() == 0) {
                        pendingValue.value = s;
                    } else if (!s.equals(pendingValue.value)) {
                        final long elapsed = System.currentTimeMillis() - timeRef.value;
                        final Object previous = pendingValue.value;
                        if (elapsed < 1800000L) {
                            Objects.toString(previous);
                        } else {
                            Objects.toString(previous);
                            valueRef.value = s;
                        }
                    }
                }
                return instance;
            }
            default: {
                final float floatValue = ((Number) value).floatValue();
                final ReflectorClient connectionManager2 = owner.connectionManager;
                final long currentTimeMillis = System.currentTimeMillis();
                // Any level above 0.001 counts as activity and refreshes timeRef, even when it is
                // too low to reach the branches below.
                if (floatValue > 0.001f) {
                    timeRef.value = currentTimeMillis;
                }
                // Hysteresis: levels at or above 0.05 count as high and at or below 0.02 as low,
                // while levels in between leave both start times unchanged. valueRef holds when
                // the current high stretch began and pendingValue when the low stretch began, and
                // each is cleared when the other starts.
                if (floatValue >= 0.05f) {
                    pendingValue.value = null;
                    if (valueRef.value == null) {
                        valueRef.value = new Long(currentTimeMillis);
                    }
                    if (!(Boolean) connectionManager2.transmitBlocked.flow.getValue()) {
                        // Transmit status is updated on each sample once the level has stayed high
                        // for at least 80 ms while not blocked, e.g. high first seen at t=1000
                        // triggers on any sample from t=1080.
                        if (currentTimeMillis - ((Number) valueRef.value).longValue() >= 80L) {
                            connectionManager2.updateTransmitStatus();
                        }
                    }
                } else if (floatValue <= 0.02f) {
                    valueRef.value = null;
                    if (pendingValue.value == null) {
                        pendingValue.value = new Long(currentTimeMillis);
                    }
                    if ((Boolean) connectionManager2.transmitBlocked.flow.getValue()) {
                        // Likewise the transmit block is cleared once the level has stayed low for
                        // at least 300 ms.
                        if (currentTimeMillis - ((Number) pendingValue.value).longValue() >= 300L) {
                            connectionManager2.clearTransmitBlock();
                        }
                    }
                }
                return instance;
            }
        }
    }

    /**
     * Constructor that takes the mode from the caller; its argument order differs from the
     * four-argument constructor.
     */
    public PttStateHandler(final AppCoordinator owner, final ContextRef pendingValue, final LongRef timeRef, final ContextRef valueRef, final byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.pendingValue = pendingValue;
        this.timeRef = timeRef;
        this.valueRef = valueRef;
    }
}
