package unnamed;

public abstract class StateFactory {
    /**
     * Two separate sentinels; they are told apart by identity, not by the name string.
     */
    public static final StateSentinel NONE = new StateSentinel("NONE", (byte) 1);
    public static final StateSentinel PENDING = new StateSentinel("PENDING", (byte) 1);

    // A null initial value is stored as the Undefined marker.
    public static final MutableSetting of(Object initialValue) {
        return new MutableSetting(initialValue == null ? Undefined.INSTANCE : initialValue);
    }
}
