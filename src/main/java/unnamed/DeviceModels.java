package unnamed;

import java.util.Locale;

/** Recognises handset models whose PTT keys need their own handling. */
public final class DeviceModels {
    public static final DeviceModels INSTANCE = new DeviceModels();

    private DeviceModels() {
    }

    /** True for the PNC380 handset, whatever case or spacing its model string uses. */
    public final boolean isPnc380(String model) {
        return model != null && model.toUpperCase(Locale.ROOT).replace(" ", "").replace("-", "").contains("PNC380");
    }
}
