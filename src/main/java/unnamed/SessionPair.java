/*
 * Bundles a SessionConfig and its SettingKeys in two final fields.
 */
package unnamed;

public final class SessionPair {
    public final SessionConfig first;
    public final SettingKeys second;

    public SessionPair(SessionConfig config, SettingKeys settingKeys) {
        this.first = config;
        this.second = settingKeys;
    }
}
