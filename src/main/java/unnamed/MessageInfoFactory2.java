/*
 * Supplies message metadata for lite protocol message classes when flavor is 0, the flavor DEFAULT
 * uses.
 */
package unnamed;

public final class MessageInfoFactory2 implements MessageInfoSource {

    public static final MessageInfoFactory2 DEFAULT = new MessageInfoFactory2((byte) 0);
    public final byte flavor;

    public MessageInfoFactory2(byte flavor) {
        this.flavor = flavor;
    }

    @Override
    public final MessageInfo messageInfoFor(Class cls) {
        byte currentFlavor = flavor;
        switch (currentFlavor) {
            case 0:
                if (!LiteMessage.class.isAssignableFrom(cls)) {
                    // A class that is not a LiteMessage is reported through Preconditions.i, and
                    // the method then returns null.
                    Preconditions.i("Unsupported message type: ".concat(cls.getName()));
                    return null;
                }
                try {
                    // The info comes from the class's default instance by calling dynamicMethod
                    // with code 3.
                    return (MessageInfo) LiteMessage.defaultInstanceOf(cls.asSubclass(LiteMessage.class)).dynamicMethod(3);
                } catch (Exception e) {
                    // Any failure while looking up the info is reported with the class name, and
                    // null is returned.
                    ErrorReporter.report("Unable to get message info for ".concat(cls.getName()), e);
                    return null;
                }
            default:
                // Only flavor 0 is served; any other flavor throws.
                throw new IllegalStateException("This should never be called.");
        }
    }

    @Override
    public final boolean isMessageType(Class cls) {
        byte currentFlavor = flavor;
        switch (currentFlavor) {
            case 0:
                return LiteMessage.class.isAssignableFrom(cls);
            default:
                // Other flavors accept no class as a message type.
                return false;
        }
    }
}
