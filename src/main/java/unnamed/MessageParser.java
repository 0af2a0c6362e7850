/*
 * Reads fields from a message starting just past its two-byte type, and returns null whenever a
 * read yields null.
 */
package unnamed;

/** Field readers for reflector messages whose body follows the uint16 type. */
public final class MessageParser {
    private MessageParser() {
    }

    /** The single string field of a PEM-carrying message, or null. */
    public static String readText(byte[] message) {
        // Offset 2 skips the type.
        ValuePair text = Bytes.readString(2, message);
        return text == null ? null : (String) text.first;
    }

    /** TalkerStart/TalkerStop: (uint32 talk group as Long, callsign), or null. */
    public static ValuePair readTalker(byte[] message) {
        // Six bytes are the two-byte type plus the four-byte talk group, so a shorter array cannot
        // hold the read at offset 2.
        if (message.length < 6) {
            return null;
        }
        ValuePair callsign = Bytes.readString(6, message);
        if (callsign == null) {
            return null;
        }
        // The callsign starts at offset 6, directly after the talk group.
        return new ValuePair(Bytes.readUInt(2, message), callsign.first);
    }
}
