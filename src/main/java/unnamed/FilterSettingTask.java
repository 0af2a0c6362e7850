/*
 * Copies a JSON-encoded list of group keys from an observable string into a comma-joined setting:
 * kind 0 writes favoriteGroupsJson, and every other kind writes groupsJson.
 */
package unnamed;

import java.util.Collection;

public final class FilterSettingTask implements BlockingAction {
    public final byte kind;
    public final AppSettings state;
    public final ObservableState valueState;

    public FilterSettingTask(AppSettings appSettings, MutableValueState mutableValueState, byte b) {
        this.kind = b;
        this.state = appSettings;
        this.valueState = mutableValueState;
    }

    @Override
    public final Object execute() {
        Unit unit = Unit.INSTANCE;
        ObservableState observableState = this.valueState;
        AppSettings appSettings = this.state;
        switch (this.kind) {
            case 0:
                // The string is read from the state on each run, so the latest value is the one
                // parsed.
                Collection parseJsonLongKeys = TalkGroupFormatter.parseJsonLongKeys((String) observableState.getValue());
                // An empty parse result leaves the stored setting untouched instead of clearing
                // it. Example: keys 12 and 34 are stored as "12,34".
                if (!parseJsonLongKeys.isEmpty()) {
                    MutableSetting mutableSetting = appSettings.favoriteGroupsJson;
                    String joined = CollectionUtil.joinToString(parseJsonLongKeys, ",", null, null, null, 62);
                    mutableSetting.getClass();
                    mutableSetting.replace(null, joined);
                }
                return unit;
            default:
                // Same steps as case 0, but the result goes to groupsJson.
                Collection groupKeys = TalkGroupFormatter.parseJsonLongKeys((String) observableState.getValue());
                if (!groupKeys.isEmpty()) {
                    MutableSetting groupsSetting = appSettings.groupsJson;
                    String joinedGroups = CollectionUtil.joinToString(groupKeys, ",", null, null, null, 62);
                    groupsSetting.getClass();
                    groupsSetting.replace(null, joinedGroups);
                }
                return unit;
        }
    }
}
