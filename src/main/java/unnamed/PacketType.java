/*
 * Maps the numeric message type at the start of a datagram to an enum constant through a map that
 * is filled once when the class loads.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** SvxReflector UDP message types; rawValue is the uint16 type at the start of a datagram. */
public enum PacketType {
    Heartbeat(1),
    Audio(101),
    FlushSamples(102),
    AllSamplesFlushed(103);

    /**
     * A raw value not listed here gives null from get.
     */
    public static final Map<Integer, PacketType> byRawValue = new HashMap<>();

    static {
        for (PacketType type : values()) {
            byRawValue.put(type.rawValue, type);
        }
    }

    public final int rawValue;

    PacketType(int rawValue) {
        this.rawValue = rawValue;
    }
}
