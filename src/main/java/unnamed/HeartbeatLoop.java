package unnamed;

public final class HeartbeatLoop extends SuspendLambdaBase implements SuspendFunction2 {
    public final byte variant;
    public final ReflectorClient client;

    public HeartbeatLoop(ReflectorClient reflectorClient, Continuation2 continuation2, byte b) {
        super(2, continuation2);
        this.variant = b;
        this.client = reflectorClient;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 completion) {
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
        ScopeHandle scope = (ScopeHandle) obj;
        Continuation2 continuation = (Continuation2) obj2;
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
                ResultKt.throwOnFailure(obj);
                ReflectorClient reflectorClient = client;
                // Everything runs under the client lock, so the connect and retry jobs are
                // examined and changed atomically.
                synchronized (reflectorClient.lock) {
                    Job2 job = reflectorClient.connectJob;
                    // Does nothing while a connect or retry job is still active.
                    if (job == null || !job.isActive()) {
                        job = reflectorClient.retryJob;
                        if (job == null || !job.isActive()) {
                            ValueSource source = reflectorClient.statusSource;
                            if (source != null) {
                                String errorMessage = (String) source.get();
                                // A status message means a fixed error: the connection is dropped
                                // and the message shown, with no retry. No message schedules a
                                // retry.
                                if (errorMessage != null) {
                                    if (reflectorClient.connectionState.getValue() != ConnectionState.Disconnected) {
                                        ReflectorClient.disconnectLocked(reflectorClient, false, 2);
                                    }
                                    reflectorClient.setStatusMessage(errorMessage);
                                } else {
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
                // The heartbeat is an empty UDP payload; only the packet type matters.
                client.sendUdp(PacketType.Heartbeat, new byte[0]);
                return Unit.INSTANCE;
            default:
                ResultKt.throwOnFailure(obj);
                // Sends an empty FlushSamples packet.
                client.sendUdp(PacketType.FlushSamples, new byte[0]);
                return Unit.INSTANCE;
        }
    }
}
