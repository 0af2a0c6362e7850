/*
 * Bridges an AppSettings object and a flat map of string keys to typed ConfigValue entries, so
 * settings can be exported with read and imported with apply. The static block builds one
 * SettingBinding per exported key, and each binding pairs a selector, which picks a StateFlow
 * field from AppSettings, with generated read and write closures. read walks the bindings in
 * declaration order and wraps each current flow value in the matching ConfigValue variant. apply
 * looks each incoming key up in byKey, writes the value only when its variant matches the
 * binding's type, reports unknown or mismatched keys, and then clears the Abbree PTT flag if
 * Bluetooth media-button PTT is also on.
 */
package com.telririx.svxconnect.pocshare;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.AppSettings;
import unnamed.CollectionUtils;
import unnamed.CollectionsJVM;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import unnamed.MapSizing;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Stateless singleton: the only shared state is the two static tables built once in the static
 * block and never modified afterwards by the code here.
 */
public final class PocShareSettings {
    public static final int $stable = 0;

    /**
     * This is declared before the static block on purpose, because the block calls float_, bool,
     * int_ and long_ through INSTANCE; if the order were swapped, INSTANCE would still be null
     * there and class initialisation would fail with a NullPointerException.
     */
    public static final PocShareSettings INSTANCE = new PocShareSettings();

    /**
     * All 50 bindings in declaration order; read iterates this list, so exported maps keep this
     * order.
     */
    private static final List<SettingBinding> bindings;

    /**
     * Key-to-binding index built from bindings and used by apply for lookups and by getKeys; if
     * two bindings ever shared a key, the later one would win here.
     */
    private static final Map<String, SettingBinding> byKey;

    /**
     * One exported setting: its external key, a closure reading the current value as a
     * ConfigValue, and a closure writing a ConfigValue back that reports whether it was accepted.
     */
    public static final class SettingBinding {
        /**
         * The external name used in exported and imported maps; it is independent of the
         * AppSettings field the selector reads, so renaming it changes the map format, not the
         * storage.
         */
        private final String key;

        /**
         * Takes an AppSettings and returns a ConfigValue of the binding's type (ConfigBool,
         * ConfigDecimal or ConfigInteger).
         */
        private final Function1 read;

        /**
         * Takes an AppSettings and a ConfigValue and returns a Boolean: true if the value had the
         * right variant and was stored, false if it was ignored.
         */
        private final Function2 write;

        public SettingBinding(String key, Function1 read, Function2 write) {
            // Each getClass() call is a null check: a null argument throws NullPointerException
            // before any field is assigned.
            key.getClass();
            read.getClass();
            write.getClass();
            this.key = key;
            this.read = read;
            this.write = write;
        }

        public final String getKey() {
            return this.key;
        }

        public final Function1 getRead() {
            return this.read;
        }

        public final Function2 getWrite() {
            return this.write;
        }
    }

    static {
        // Each selector here only returns a StateFlow field; the helper it is passed to decides
        // the ConfigValue type and builds both directions. The key string need not match the field
        // name, e.g. outputVolume is backed by the fontScale flow.
        SettingBinding settingBinding = INSTANCE.float_("outputVolume", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.fontScale;
            }
        });
        SettingBinding second = INSTANCE.bool("showVolumeSlider", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.showVolumeSlider;
            }
        });
        SettingBinding third = INSTANCE.bool("startTxBeepEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.playStartTone;
            }
        });
        SettingBinding fourth = INSTANCE.bool("rogerBeepEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.sendTone;
            }
        });
        // Keys registered with int_ travel as ConfigInteger but are stored as Integer, so imported
        // values are narrowed to 32 bits when written.
        SettingBinding fifth = INSTANCE.int_("rogerBeepMinSeconds", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.rogerBeepMinSeconds;
            }
        });
        SettingBinding sixth = INSTANCE.int_("rogerBeepVolume", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.speakerVolume;
            }
        });
        SettingBinding seventh = INSTANCE.int_("rogerBeepVolumeBt", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.micVolume;
            }
        });
        SettingBinding eighth = INSTANCE.bool("rogerBeepStyleChirp", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.rogerBeepStyleChirp;
            }
        });
        SettingBinding ninth = INSTANCE.float_("micGainDb", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.gainLevel;
            }
        });
        SettingBinding tenth = INSTANCE.float_("micGainDbBt", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.thresholdA;
            }
        });
        SettingBinding eleventh = INSTANCE.float_("outputGainDb", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.thresholdB;
            }
        });
        SettingBinding twelfth = INSTANCE.float_("outputGainDbBt", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.thresholdC;
            }
        });
        SettingBinding thirteenth = INSTANCE.int_("micAudioSource", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.priorityIndicatorMode;
            }
        });
        SettingBinding fourteenth = INSTANCE.bool("micNoiseSuppressor", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.micNoiseSuppressor;
            }
        });
        SettingBinding fifteenth = INSTANCE.bool("micEchoCanceler", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.micEchoCanceler;
            }
        });
        SettingBinding sixteenth = INSTANCE.bool("micAutoGainControl", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.micAutoGainControl;
            }
        });
        SettingBinding seventeenth = INSTANCE.bool("duckOtherAudio", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.duckOtherAudio;
            }
        });
        SettingBinding eighteenth = INSTANCE.bool("autoDuckEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.autoDuckEnabled;
            }
        });
        SettingBinding nineteenth = INSTANCE.int_("autoDuckQuietPercent", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.sampleRate;
            }
        });
        SettingBinding twentieth = INSTANCE.int_("audioOutputDelayMs", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.audioOutputDelayMs;
            }
        });
        SettingBinding twentyFirst = INSTANCE.int_("audioTailTrimMs", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.audioTailTrimMs;
            }
        });
        SettingBinding twentySecond = INSTANCE.bool("showDiagnostics", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.showDiagnostics;
            }
        });
        SettingBinding twentyThird = INSTANCE.bool("ttsAnnounceEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.autoBrightness;
            }
        });
        SettingBinding twentyFourth = INSTANCE.int_("ttsVolume", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.mapOpacity;
            }
        });
        SettingBinding twentyFifth = INSTANCE.bool("pttBorderEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.useCustomColors;
            }
        });
        // The two colour keys use long_ rather than int_, so the full 64-bit ConfigInteger value
        // is stored as a Long without narrowing.
        SettingBinding twentySixth = INSTANCE.long_("pttBorderColor", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.accentColor;
            }
        });
        SettingBinding twentySeventh = INSTANCE.long_("pttBorderColorRx", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.backgroundColor;
            }
        });
        SettingBinding twentyEighth = INSTANCE.int_("orientationLock", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.orientationMode;
            }
        });
        SettingBinding twentyNinth = INSTANCE.bool("keepScreenOn", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.screenOnAlways;
            }
        });
        SettingBinding thirtyth = INSTANCE.int_("keepScreenOnMinutes", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.retryDelay;
            }
        });
        SettingBinding thirtyFirst = INSTANCE.bool("tgButtonOrderLastHeard", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.tgButtonOrderLastHeard;
            }
        });
        SettingBinding thirtySecond = INSTANCE.bool("autoHideBottomNav", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.autoHideBottomNav;
            }
        });
        SettingBinding thirtyThird = INSTANCE.int_("manualLingerSeconds", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.reconnectInterval;
            }
        });
        SettingBinding thirtyFourth = INSTANCE.int_("localHistoryRetentionHours", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.bufferSize;
            }
        });
        SettingBinding thirtyFifth = INSTANCE.bool("pttToggleMode", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.ringtoneEnabled;
            }
        });
        SettingBinding thirtySixth = INSTANCE.int_("pttKeyCode", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.routingMode;
            }
        });
        SettingBinding thirtySeventh = INSTANCE.int_("pttScanCode", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.callPriority;
            }
        });
        // This key writes the useBluetooth flow, which apply checks after all writes to decide
        // whether to switch Abbree PTT support off.
        SettingBinding thirtyEighth = INSTANCE.bool("btMediaButtonPttEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.useBluetooth;
            }
        });
        SettingBinding thirtyNinth = INSTANCE.int_("btPttKeyCode", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.pingInterval;
            }
        });
        // Even when an import sets this key to true, apply may reset it to false afterwards if
        // btMediaButtonPttEnabled is also true; the key is not reported as failed in that case.
        SettingBinding fortyth = INSTANCE.bool("abbreePttSupportEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.abbreePttSupportEnabled;
            }
        });
        SettingBinding fortyFirst = INSTANCE.bool("bluetoothShutterEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.bluetoothShutterEnabled;
            }
        });
        SettingBinding fortySecond = INSTANCE.bool("useHeadsetCommMode", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.useHeadsetCommMode;
            }
        });
        SettingBinding fortyThird = INSTANCE.bool("mutePttEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.mutePttEnabled;
            }
        });
        SettingBinding fortyFourth = INSTANCE.bool("pocHardwarePttEnabled", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.useProxy;
            }
        });
        SettingBinding fortyFifth = INSTANCE.int_("emergencyKeyAction", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.emergencyKeyAction;
            }
        });
        SettingBinding fortySixth = INSTANCE.bool("disableOnScreenPtt", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.disableOnScreenPtt;
            }
        });
        SettingBinding fortySeventh = INSTANCE.bool("hideOnScreenPtt", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.hideOnScreenPtt;
            }
        });
        SettingBinding fortyEighth = INSTANCE.bool("manualConnectOnly", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.highContrast;
            }
        });
        SettingBinding fortyNinth = INSTANCE.bool("keepAliveInBackground", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.keepAliveInBackground;
            }
        });
        SettingBinding fiftyth = INSTANCE.bool("autoReconnectInBackground", new Function1() {
            public final Object invoke(Object obj) {
                AppSettings settings = (AppSettings) obj;
                settings.getClass();
                return settings.airplaneAlerts;
            }
        });

        // The array order here fixes the iteration order of read's output and of getKeys.
        bindings = CollectionsJVM.toList(new SettingBinding[]{
                settingBinding, second, third, fourth, fifth, sixth, seventh, eighth, ninth, tenth,
                eleventh, twelfth, thirteenth, fourteenth, fifteenth, sixteenth, seventeenth, eighteenth, nineteenth, twentieth,
                twentyFirst, twentySecond, twentyThird, twentyFourth, twentyFifth, twentySixth, twentySeventh, twentyEighth, twentyNinth, thirtyth,
                thirtyFirst, thirtySecond, thirtyThird, thirtyFourth, thirtyFifth, thirtySixth, thirtySeventh, thirtyEighth, thirtyNinth, fortyth,
                fortyFirst, fortySecond, fortyThird, fortyFourth, fortyFifth, fortySixth, fortySeventh, fortyEighth, fortyNinth, fiftyth
        });

        Iterable<SettingBinding> iterable = bindings;
        // The map is presized from the list size so that inserting all bindings does not trigger
        // rehashing.
        int capacity = MapSizing.capacityFor(CollectionUtils.sizeOrDefault(iterable, 10));
        // The capacity is never set below 16.
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map<String, SettingBinding> map = new LinkedHashMap<>(initialCapacity);
        // Inserting into a LinkedHashMap keeps the bindings' declaration order for the key set.
        for (SettingBinding settingBinding2 : iterable) {
            map.put(settingBinding2.getKey(), settingBinding2);
        }
        byKey = map;
    }

    /**
     * Private so that INSTANCE is the sole instance.
     */
    private PocShareSettings() {
    }

    /**
     * Builds a boolean binding: both closures capture the same selector, so reading and writing
     * always touch the same flow.
     */
    private final SettingBinding bool(String k, Function1 read) {
        // The read closure casts its argument to AppSettings and delegates to readBool.
        return new SettingBinding(k, new Function1() {
            public final Object invoke(Object obj) {
                return PocShareSettings.readBool(read, (AppSettings) obj);
            }
        }, new Function2() {
            // Boxes writeBool's result so the closure fits the Function2 signature expected by
            // SettingBinding.write.
            public final Object invoke(Object obj, Object obj2) {
                return Boolean.valueOf(PocShareSettings.writeBool(read, (AppSettings) obj, (ConfigValue) obj2));
            }
        });
    }

    /**
     * Invokes the selector, casts the returned StateFlow to MutableStateFlow, and wraps its
     * current Boolean in a ConfigBool.
     */
    private static final ConfigValue readBool(Function1 selector, AppSettings settings) {
        settings.getClass();
        // If the selected flow did not hold a Boolean, this cast would throw ClassCastException.
        return new ConfigValue.ConfigBool((Boolean) ((MutableStateFlow) (StateFlow) selector.invoke(settings)).getValue());
    }

    /**
     * Stores a ConfigBool's value into the selected flow; any other ConfigValue variant leaves the
     * setting untouched and yields false.
     */
    private static final boolean writeBool(Function1 selector, AppSettings settings, ConfigValue value) {
        settings.getClass();
        value.getClass();
        ConfigValue.ConfigBool applied = null;
        ConfigValue.ConfigBool configBool;
        // Type check on the variant: for example a ConfigInteger sent to showVolumeSlider takes
        // the else branch and nothing is written.
        if ((value instanceof ConfigValue.ConfigBool)) {
            configBool = (ConfigValue.ConfigBool) value;
        } else {
            configBool = null;
        }

        if (configBool != null) {
            // The same selector used for reading supplies the flow, which must be a
            // MutableStateFlow for the setValue below to succeed.
            StateFlow setting = (StateFlow) selector.invoke(settings);
            Boolean newValue = configBool.getV();
            ((MutableStateFlow) setting).setValue(newValue);
            applied = configBool;
        }
        // True exactly when the value was a ConfigBool and was written; apply relies on this to
        // decide which keys to report.
        return applied != null;
    }

    /**
     * Builds a float binding in the same way as bool, using readFloat and writeFloat with a shared
     * selector.
     */
    private final SettingBinding float_(String k, Function1 read) {
        return new SettingBinding(k, new Function1() {
            public final Object invoke(Object obj) {
                return PocShareSettings.readFloat(read, (AppSettings) obj);
            }
        }, new Function2() {
            public final Object invoke(Object obj, Object obj2) {
                return Boolean.valueOf(PocShareSettings.writeFloat(read, (AppSettings) obj, (ConfigValue) obj2));
            }
        });
    }

    /**
     * Reads the selected flow's current Number and exports it as a ConfigDecimal via floatValue.
     */
    private static final ConfigValue readFloat(Function1 selector, AppSettings settings) {
        settings.getClass();
        // Going through Number rather than a direct Float cast lets any numeric value in the flow
        // be converted.
        return new ConfigValue.ConfigDecimal(((Number) ((MutableStateFlow) (StateFlow) selector.invoke(settings)).getValue()).floatValue());
    }

    /**
     * Accepts only ConfigDecimal; the value is converted to float before being stored, so a
     * ConfigInteger for a float key such as micGainDb is rejected and returns false.
     */
    private static final boolean writeFloat(Function1 selector, AppSettings settings, ConfigValue value) {
        settings.getClass();
        value.getClass();
        ConfigValue.ConfigDecimal applied = null;
        ConfigValue.ConfigDecimal configDecimal;
        // Same variant-matching pattern as writeBool: a mismatch leaves configDecimal null and
        // skips the write.
        if ((value instanceof ConfigValue.ConfigDecimal)) {
            configDecimal = (ConfigValue.ConfigDecimal) value;
        } else {
            configDecimal = null;
        }

        if (configDecimal != null) {
            StateFlow setting = (StateFlow) selector.invoke(settings);
            // The decimal is narrowed to a Float, so the flow receives Float regardless of the
            // ConfigDecimal's internal precision.
            Float newValue = Float.valueOf((float) configDecimal.getV());
            ((MutableStateFlow) setting).setValue(newValue);
            applied = configDecimal;
        }
        return applied != null;
    }

    /**
     * Builds an integer binding: the value is exported as a 64-bit ConfigInteger but stored as a
     * 32-bit Integer.
     */
    private final SettingBinding int_(String k, Function1 read) {
        return new SettingBinding(k, new Function1() {
            public final Object invoke(Object obj) {
                return PocShareSettings.readInt(read, (AppSettings) obj);
            }
        }, new Function2() {
            public final Object invoke(Object obj, Object obj2) {
                return Boolean.valueOf(PocShareSettings.writeInt(read, (AppSettings) obj, (ConfigValue) obj2));
            }
        });
    }

    private static final ConfigValue readInt(Function1 selector, AppSettings settings) {
        settings.getClass();
        // The flow value is taken with intValue and widened to long because ConfigInteger carries
        // a long.
        return new ConfigValue.ConfigInteger((long) ((Number) ((MutableStateFlow) (StateFlow) selector.invoke(settings)).getValue()).intValue());
    }

    /**
     * Accepts only ConfigInteger; the long is cast to int, so out-of-range values wrap, e.g.
     * 4294967297 is stored as 1 and still counts as accepted.
     */
    private static final boolean writeInt(Function1 selector, AppSettings settings, ConfigValue value) {
        settings.getClass();
        value.getClass();
        ConfigValue.ConfigInteger applied = null;
        ConfigValue.ConfigInteger configInteger;
        if ((value instanceof ConfigValue.ConfigInteger)) {
            configInteger = (ConfigValue.ConfigInteger) value;
        } else {
            configInteger = null;
        }

        if (configInteger != null) {
            StateFlow setting = (StateFlow) selector.invoke(settings);
            // Plain narrowing cast with no range check; the result is still reported as success.
            Integer newValue = Integer.valueOf((int) configInteger.getV());
            ((MutableStateFlow) setting).setValue(newValue);
            applied = configInteger;
        }
        return applied != null;
    }

    /**
     * Builds a long binding; unlike int_, values pass through at full width in both directions.
     */
    private final SettingBinding long_(String key, Function1 read) {
        return new SettingBinding(key, new Function1() {
            public final Object invoke(Object obj) {
                return PocShareSettings.readLong(read, (AppSettings) obj);
            }
        }, new Function2() {
            public final Object invoke(Object obj, Object obj2) {
                return Boolean.valueOf(PocShareSettings.writeLong(read, (AppSettings) obj, (ConfigValue) obj2));
            }
        });
    }

    private static final ConfigValue readLong(Function1 selector, AppSettings settings) {
        settings.getClass();
        // longValue keeps all 64 bits of the stored Number in the exported ConfigInteger.
        return new ConfigValue.ConfigInteger(((Number) ((MutableStateFlow) (StateFlow) selector.invoke(settings)).getValue()).longValue());
    }

    /**
     * Accepts only ConfigInteger and stores it as a Long unchanged; any other variant returns
     * false.
     */
    private static final boolean writeLong(Function1 selector, AppSettings settings, ConfigValue value) {
        settings.getClass();
        value.getClass();
        ConfigValue.ConfigInteger applied = null;
        ConfigValue.ConfigInteger configInteger;
        if ((value instanceof ConfigValue.ConfigInteger)) {
            configInteger = (ConfigValue.ConfigInteger) value;
        } else {
            configInteger = null;
        }

        if (configInteger != null) {
            StateFlow setting = (StateFlow) selector.invoke(settings);
            // No narrowing here, so a value read by readLong and written back round-trips exactly.
            Long newValue = Long.valueOf(configInteger.getV());
            ((MutableStateFlow) setting).setValue(newValue);
            applied = configInteger;
        }
        return applied != null;
    }

    // Returns the keys that are unknown or whose value has the wrong type.
    public final List<String> apply(AppSettings settings, Map<String, ? extends ConfigValue> map) {
        // A null settings or map throws NullPointerException before any setting is changed; a null
        // value inside the map throws later from the write helper, after earlier entries have
        // already been applied.
        settings.getClass();
        // The flag's flow is fetched once up front and reused for the check after the loop.
        MutableStateFlow abbreePttSupportEnabled = settings.abbreePttSupportEnabled;
        map.getClass();
        // Collects keys in the map's iteration order; an empty input map gives an empty list, but
        // the check after the loop still runs.
        ArrayList failed = new ArrayList();

        for (Map.Entry<String, ? extends ConfigValue> binding : map.entrySet()) {
            String key = binding.getKey();
            ConfigValue value = binding.getValue();
            // Keys not in byKey are never written; for example, a map holding only "unknownKey"
            // leaves settings unchanged and returns ["unknownKey"].
            SettingBinding settingBinding = byKey.get(key);
            // Short-circuit order matters: write is invoked only when a binding exists, and a
            // false result (wrong ConfigValue variant) marks the key as failed while other keys
            // continue to be applied.
            if (settingBinding == null || !((Boolean) settingBinding.getWrite().invoke(settings, value)).booleanValue()) {
                failed.add(key);
            }
        }

        // Bluetooth media button PTT and Abbree PTT support are not kept on together.
        if (((Boolean) settings.useBluetooth.getValue()).booleanValue() && ((Boolean) abbreePttSupportEnabled.getValue()).booleanValue()) {
            // The check runs after every write so it sees the final state whatever order the map's
            // entries came in; when both flags end up true, Abbree support is turned off and
            // useBluetooth is kept.
            Boolean newValue = Boolean.FALSE;
            abbreePttSupportEnabled.getClass();
            abbreePttSupportEnabled.setValue(newValue);
        }
        // Keys that were accepted are not listed even if later reset by the reconciliation above.
        return failed;
    }

    /**
     * Returns byKey's own key view, so iteration follows the declaration order in the static
     * block.
     */
    public final Set<String> getKeys() {
        return byKey.keySet();
    }

    /**
     * Produces one entry per binding in declaration order, each value already in the variant its
     * write accepts, so passing the result straight to apply reports no failures.
     */
    public final Map<String, ConfigValue> read(AppSettings settings) {
        settings.getClass();
        Iterable iterable = bindings;
        int capacity = MapSizing.capacityFor(CollectionUtils.sizeOrDefault(iterable, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        // Presized like byKey so adding all bindings needs no rehash.
        Map map = new LinkedHashMap(initialCapacity);

        for (Object obj : iterable) {
            SettingBinding settingBinding = (SettingBinding) obj;
            // Each read closure runs readBool, readFloat, readInt or readLong against the current
            // flow values, so the map is a snapshot at call time.
            map.put(settingBinding.getKey(), settingBinding.getRead().invoke(settings));
        }
        // A new mutable map on each call; changing it does not affect the settings or the static
        // tables.
        return map;
    }
}
