/*
 * Channel-backed flow that keeps a producer block alongside its source flow. Collecting it runs a
 * CollectTask in a new coroutine scope. create builds a copy with a new context, capacity or
 * overflow policy and keeps the block and the source.
 */
package unnamed;

public final class ProducerFlow extends ChannelFlowBase {
    public final ProducerBlock channelScope;

    public ProducerFlow(ProducerBlock channelScope, SourceFlow flow, ScopeContext context, int capacity, OverflowPolicy overflow) {
        super(flow, context, capacity, overflow);
        this.channelScope = channelScope;
    }

    @Override
    public final Object collectTo(FlowCollector3 collector, Continuation2 continuation) {
        Object result = CoroutineBuilders.coroutineScope(new CollectTask(this, collector, null), continuation);
        // The suspension marker is passed up so the caller suspends; any completed result is
        // reported as unit.
        if (result == SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return UnitValue.INSTANCE;
    }

    @Override
    public final FusibleFlowBase create(ScopeContext context, int capacity, OverflowPolicy overflow) {
        return new ProducerFlow(this.channelScope, this.source, context, capacity, overflow);
    }
}
