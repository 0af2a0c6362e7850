package unnamed;

/** Model checks of the keypad handsets. */
public final class DeviceChecks {
    public static final DeviceChecks INSTANCE = new DeviceChecks();

    public final boolean isPnc380(String model) {
        return model != null && model.toUpperCase(java.util.Locale.ROOT).contains("PNC380");
    }
}
