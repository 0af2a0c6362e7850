/*
 * Supplies schema info for lite message classes. With kind 0, as in the shared instance, supports
 * accepts any LiteMessage subclass, and infoFor gets that class's default instance and asks it for
 * its info through dynamicMethod(3). With any other kind, supports returns false and infoFor
 * throws IllegalStateException.
 */
package unnamed;

public final class LiteInfoFactory implements InfoFactory {
    public static final LiteInfoFactory instance = new LiteInfoFactory((byte) 0);
    public final byte kind;

    @Override
    public final MessageInfoData infoFor(Class cls) {
        switch (this.kind) {
            case 0:
                {
                    boolean assignableFrom = LiteMessage.class.isAssignableFrom(cls);
                    MessageInfoData info = null;
                    if (assignableFrom) {
                        try {
                            info = (MessageInfoData) LiteMessage.defaultInstance(cls.asSubclass(LiteMessage.class)).dynamicMethod(3);
                        } catch (Exception e) {
                            // Reflection failures go to RuntimeErrors.wrap together with the class
                            // name.
                            RuntimeErrors.wrap("Unable to get message info for ".concat(cls.getName()), e);
                        }
                    } else {
                        // A class that is not a LiteMessage is reported through
                        // Errors.illegalArgument and no lookup is tried.
                        Errors.illegalArgument("Unsupported message type: ".concat(cls.getName()));
                    }
                    return info;
                }
            default:
                throw new IllegalStateException("This should never be called.");
        }
    }

    @Override
    public final boolean supports(Class cls) {
        switch (this.kind) {
            case 0:
                return LiteMessage.class.isAssignableFrom(cls);
            default:
                return false;
        }
    }

    public LiteInfoFactory(byte kind) {
        this.kind = kind;
    }
}
