/*
 * A two-argument function object that builds the next channel segment from an id and the previous
 * segment, linking the new ChannelSegmentNode to that segment and reusing its channel.
 */
package unnamed;

import java.util.Objects;

public final class CreateSegmentFunction extends FunctionReferenceBase implements TwoArgFunction {
    public static final CreateSegmentFunction CREATE_SEGMENT = new CreateSegmentFunction(2, ChannelSupport.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    @Override
    public final Object invoke(Object idArg, Object previousArg) {
        long id = ((Number) idArg).longValue();
        ChannelSegmentNode prev = (ChannelSegmentNode) previousArg;
        ChannelSegmentNode nullSegment = ChannelSupport.nullSegment;
        // prev must be non-null with a non-null channel, or a NullPointerException is thrown; the
        // id arrives boxed and is unboxed through Number.
        return new ChannelSegmentNode(id, prev, Objects.requireNonNull(prev.channel), 0);
    }

    public CreateSegmentFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
