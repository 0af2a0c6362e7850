/*
 * Suspend lambda bound to a ReflectorClient; its variant byte picks one of three jobs. Variant 0
 * decides, under connectLock, whether to retry a connection. Variant 1 sends a Heartbeat UDP
 * packet, and variant 2 sends a FlushSamples packet, both with empty payloads. create copies the
 * client and variant into a fresh instance for each run. invoke runs that instance's invokeSuspend
 * at once and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

public final class HeartbeatLoop extends SuspendLambdaBase implements Function2 {
    public final byte variant;
    public final ReflectorClient client;

    public HeartbeatLoop(ReflectorClient reflectorClient, Continuation continuation2, byte b) {
        // Arity 2 matches the (scope, continuation) pair that invoke receives.
        super(2, continuation2);
        this.variant = b;
        this.client = reflectorClient;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        byte b = this.variant;
        ReflectorClient reflectorClient = this.client;
        switch (b) {
            case 0:
                return new HeartbeatLoop(reflectorClient, completion, (byte) 0);
            case 1:
                return new HeartbeatLoop(reflectorClient, completion, (byte) 1);
            default:
                return new HeartbeatLoop(reflectorClient, completion, (byte) 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.variant;
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (b) {
            case 0:
                ((HeartbeatLoop) create(scope, continuation)).invokeSuspend(unit);
                return unit;
            case 1:
                ((HeartbeatLoop) create(scope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                ((HeartbeatLoop) create(scope, continuation)).invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (variant) {
            case 0:
                // Rethrows a failure passed in as the resume value before any work is done.
                ResultKt.throwOnFailure(obj);
                ReflectorClient reflectorClient = client;
                // Holding connectLock makes the job checks and the retry decision one step with
                // respect to other holders of the same lock.
                synchronized (reflectorClient.connectLock) {
                    Job job = reflectorClient.connectJob;
                    // Nothing happens while a connect job or a backoff job is still active, so
                    // retries do not stack up.
                    if (job == null || !job.isActive()) {
                        job = reflectorClient.backoffJob;
                        if (job == null || !job.isActive()) {
                            CaBundleSource source = reflectorClient.caBundleSource;
                            if (source != null) {
                                // A non-null message from the CA bundle source blocks the retry.
                                // The client disconnects if it is not already Disconnected and
                                // shows the message instead.
                                String errorMessage = (String) source.blockingMessage();
                                if (errorMessage != null) {
                                    if (reflectorClient.connectionState.getValue() != ConnectionState.Disconnected) {
                                        ReflectorClient.disconnectLocked(reflectorClient, false, 2);
                                    }
                                    reflectorClient.setStatusMessage(errorMessage);
                                } else {
                                    // No blocking message, or no bundle source at all: schedule a
                                    // retry.
                                    reflectorClient.scheduleRetry();
                                }
                            } else {
                                reflectorClient.scheduleRetry();
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(obj);
                client.sendUdp(PacketType.Heartbeat, new byte[0]);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                client.sendUdp(PacketType.FlushSamples, new byte[0]);
                return Unit.INSTANCE;
        }
    }
}
