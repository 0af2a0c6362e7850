/*
 * A two-argument suspend lambda bound to an AppCoordinator, with kind choosing the action. Kind 0
 * reconnects with backoff only when transmit is not blocked and both compact view and high
 * contrast are off. Any other kind disconnects the connection manager. invoke builds a fresh
 * instance through create and runs its body with Unit. Neither branch suspends, so each call
 * finishes before returning Unit.
 */
package unnamed;

public final class ScopedSuspendAction extends SuspendLambdaBase implements SuspendFunction2 {
    public final byte kind;
    public final AppCoordinator coordinator;

    public ScopedSuspendAction(AppCoordinator appCoordinator, Continuation2 continuation, byte kind) {
        // The arity 2 matches invoke's two arguments, the coroutine scope and the continuation.
        super(2, continuation);
        this.kind = kind;
        this.coordinator = appCoordinator;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        byte kind = this.kind;
        AppCoordinator appCoordinator = this.coordinator;
        switch (kind) {
            case 0:
                return new ScopedSuspendAction(appCoordinator, continuation2, (byte) 0);
            default:
                return new ScopedSuspendAction(appCoordinator, continuation2, (byte) 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        CoroutineScopeRef coroutineScope = (CoroutineScopeRef) obj;
        Continuation2 continuation2 = (Continuation2) obj2;
        switch (kind) {
            case 0:
                ((ScopedSuspendAction) create(coroutineScope, continuation2)).invokeSuspend(unit);
                return unit;
            default:
                ((ScopedSuspendAction) create(coroutineScope, continuation2)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        AppCoordinator appCoordinator = this.coordinator;
        switch (kind) {
            case 0:
                // If the resumed value is a failure, its exception is rethrown before any work
                // starts.
                ResultChecks.throwOnFailure(obj);
                AppSettings appSettings = appCoordinator.settings;
                ConnectionController connectionController = appCoordinator.connectionManager;
                // All three flags must be false; if any one is true, no reconnect is attempted and
                // Unit is returned.
                if (!((Boolean) connectionController.transmitBlockedFlow.state.getValue()).booleanValue() && !((Boolean) appSettings.compactView.getValue()).booleanValue() && !((Boolean) appSettings.highContrast.getValue()).booleanValue()) {
                    try {
                        ConnectionController.reconnectWithBackoff(connectionController, 2);
                    } catch (Exception e) {
                        // The exception is caught and dropped, so a failed reconnect still
                        // completes normally with Unit.
                        e.getMessage();
                    }
                }
                return unit;
            default:
                ResultChecks.throwOnFailure(obj);
                ConnectionController.disconnectLocked(appCoordinator.connectionManager, false, 2);
                return unit;
        }
    }
}
