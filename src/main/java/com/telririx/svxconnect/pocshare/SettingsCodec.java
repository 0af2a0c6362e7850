/*
 * Checks and converts configuration values between JSON and typed ConfigValue objects, against the
 * kinds listed in SettingsCatalog. decode walks an incoming JSON object, finds each key's
 * SettingDefinition and lets parse validate the element for that kind; values that pass are kept
 * in input order and the rest are reported by key. toJson and encode go the other way, writing
 * each value as a JSON primitive with decimals formatted to the catalog's precision.
 */
package com.telririx.svxconnect.pocshare;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.CollectionUtils;
import kotlinx.serialization.json.JsonLiteral;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonElement;
import unnamed.JsonValues;
import unnamed.MapUtils;
import unnamed.NumberParser;
import kotlin.Pair;
import unnamed.PocShareCrypto;
import kotlin.text.Regex;
import unnamed.SettingDefinition;
import unnamed.StringUtils;

public final class SettingsCodec {
    public static final SettingsCodec INSTANCE = new SettingsCodec();

    /**
     * Setting keys: a lowercase ASCII letter followed by up to 63 ASCII letters or digits, 64
     * characters at most; "volume2" matches, "Volume" and "tx_level" do not.
     */
    private static final Regex KEY_RE = new Regex("^[a-z][A-Za-z0-9]{0,63}$");
    /**
     * Plain integers only: optional minus, no leading zeros, no plus sign, fraction or exponent;
     * "-0" matches, "007" and "1e3" do not.
     */
    private static final Regex INT_RE = new Regex("^-?(0|[1-9][0-9]*)$");
    /**
     * Like INT_RE plus an optional fraction of one to six digits; "2.5" matches, "2." and ".5" do
     * not.
     */
    private static final Regex NUM_RE = new Regex("^-?(0|[1-9][0-9]*)(\\.[0-9]{1,6})?$");

    private SettingsCodec() {
    }

    public static final class DecodeResult {
        private final Map<String, ConfigValue> accepted;
        private final List<String> refused;

        public DecodeResult(Map<String, ? extends ConfigValue> accepted, List<String> refused) {
            this.accepted = (Map<String, ConfigValue>) accepted;
            this.refused = refused;
        }

        public final Map<String, ConfigValue> getAccepted() {
            return this.accepted;
        }

        public final List<String> getRefused() {
            return this.refused;
        }
    }

    public final boolean isKey(String key) {
        return KEY_RE.matches(key);
    }

    /**
     * Rounds half up from the exact binary value of the double, then drops trailing zeros, and
     * toPlainString avoids exponent form. So 2.50 with 2 decimals gives "2.5", 100 gives "100"
     * rather than 1E+2, 0.004 gives "0" via the zero replacement, and 1.005, stored slightly below
     * 1.005, gives "1".
     */
    public final String formatDecimal(double value, int decimals) {
        BigDecimal stripTrailingZeros = new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP);
        if (stripTrailingZeros.signum() == 0) {
            stripTrailingZeros = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            stripTrailingZeros = stripTrailingZeros.stripTrailingZeros();
        }
        String plainString = stripTrailingZeros.toPlainString();
        return plainString;
    }

    /**
     * Accepts only unquoted JSON numbers matching INT_RE, so the string "5" and the number 5.0
     * both give null.
     */
    private final Long integer(JsonPrimitive p) {
        if (p.isString() || !INT_RE.matches(p.getContent())) {
            return null;
        }
        return StringUtils.parseLong(p.getContent());
    }

    private final Double decimal(JsonPrimitive p) {
        Double d;
        // Quoted values, text outside NUM_RE and content NumberParser cannot read all give null,
        // checked in that order.
        if (p.isString() || !NUM_RE.matches(p.getContent()) || (d = NumberParser.parseDouble(p.getContent())) == null) {
            return null;
        }
        double doubleValue = d.doubleValue();
        // rejects infinite and NaN values
        if (!(Math.abs(doubleValue) <= Double.MAX_VALUE)) {
            return null;
        }
        return d;
    }

    /**
     * Same half-up rounding on the exact binary value as formatDecimal, but converted back to a
     * double.
     */
    public final double round(double value, int decimals) {
        return new BigDecimal(value).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Falls back to 6, the most fraction digits NUM_RE admits, when the key is absent from the
     * catalog or is not a Decimal setting.
     */
    private final int decimalsFor(String key) {
        SettingDefinition settingDefinition = SettingsCatalog.INSTANCE.getByKey().get(key);
        SettingKind kind = settingDefinition == null ? null : settingDefinition.getKind();
        SettingKind.Decimal decimal = kind instanceof SettingKind.Decimal ? (SettingKind.Decimal) kind : null;
        return decimal != null ? decimal.getDecimals() : 6;
    }

    /**
     * Returns null for arrays, objects and any primitive that fails the kind's checks; decode
     * treats null as refusal.
     */
    public final ConfigValue parse(SettingKind kind, JsonElement value) {
        JsonPrimitive jsonPrimitive = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        if (jsonPrimitive == null) {
            return null;
        }
        if (kind.equals(SettingKind.Bool.INSTANCE)) {
            // Quoted values are refused, so "true" in quotes is not a boolean.
            if (jsonPrimitive.isString()) {
                return null;
            }
            Boolean asBoolean = JsonValues.asBoolean(jsonPrimitive);
            if (asBoolean == null) {
                return null;
            }
            return new ConfigValue.ConfigBool(asBoolean.booleanValue());
        }
        if (kind instanceof SettingKind.Integer) {
            Long integer2 = integer(jsonPrimitive);
            if (integer2 == null) {
                return null;
            }
            long longValue = integer2.longValue();
            SettingKind.Integer intRange = (SettingKind.Integer) kind;
            // Both bounds are inclusive; a value outside them falls through to the final return
            // null.
            if (longValue <= intRange.getMax() && intRange.getMin() <= longValue) {
                return new ConfigValue.ConfigInteger(longValue);
            }
        } else if (kind instanceof SettingKind.Choice) {
            Long integer3 = integer(jsonPrimitive);
            if (integer3 == null) {
                return null;
            }
            long longValue2 = integer3.longValue();
            // Only the numeric first part of each option is compared; the label is ignored, and a
            // value matching no option is refused.
            Iterator<Pair<Long, String>> it = ((SettingKind.Choice) kind).getOptions().iterator();
            Object obj = null;
            while (it.hasNext()) {
                Pair<Long, String> next = it.next();
                long longValue3 = ((Number) next.getFirst()).longValue();
                if (longValue3 == longValue2) {
                    obj = next;
                    break;
                }
            }
            if (obj == null) {
                return null;
            }
            return new ConfigValue.ConfigInteger(longValue2);
        } else if (kind.equals(SettingKind.Color.INSTANCE)) {
            Long integer4 = integer(jsonPrimitive);
            if (integer4 == null) {
                return null;
            }
            long longValue4 = integer4.longValue();
            // unsigned 32-bit range
            if (0L > longValue4 || longValue4 >= 4294967296L) {
                return null;
            }
            return new ConfigValue.ConfigInteger(longValue4);
        } else if (kind instanceof SettingKind.Decimal) {
            Double decimal2 = decimal(jsonPrimitive);
            if (decimal2 == null) {
                return null;
            }
            double doubleValue = decimal2.doubleValue();
            SettingKind.Decimal decimal3 = (SettingKind.Decimal) kind;
            if (!(doubleValue >= decimal3.getMin()) || !(doubleValue <= decimal3.getMax())) {
                return null;
            }
            // The value is rounded to the kind's decimals, e.g. 2.25 with 1 decimal becomes 2.3,
            // since 2.25 is exact in binary.
            return new ConfigValue.ConfigDecimal(INSTANCE.round(doubleValue, decimal3.getDecimals()));
        } else if (kind instanceof SettingKind.Text) {
            if (!jsonPrimitive.isString()) {
                return null;
            }
            // Size is measured with utf8Length against maxBytes before the control-character test
            // on the same content; failing either gives null.
            if (PocShareCrypto.INSTANCE.utf8Length(jsonPrimitive.getContent()) > ((SettingKind.Text) kind).getMaxBytes()) {
                return null;
            }
            String content = jsonPrimitive.getContent();
            if (PocShareCrypto.INSTANCE.hasControl(jsonPrimitive.getContent())) {
                return null;
            }
            return new ConfigValue.ConfigText(content);
        } else {
            // Any kind not handled above throws instead of returning null.
            throw new kotlin.NoWhenBranchMatchedException();
        }
        // Reached only from the Integer branch when the value is outside its range.
        return null;
    }

    /**
     * A known key with a valid value goes into accepted, in the envelope's order. An unknown key
     * or invalid value goes to refused only if the key matches KEY_RE and is otherwise dropped;
     * e.g. {"volume":"x","Bad":1} with volume an Integer setting refuses volume and drops Bad.
     */
    public final DecodeResult decode(JsonObject envelope) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        ArrayList arrayList = new ArrayList();
        Iterator<Map.Entry<String, JsonElement>> it = envelope.entrySet().iterator();
        while (true) {
            if (!it.hasNext()) {
                // Refused keys are de-duplicated and sorted before returning.
                return new DecodeResult(linkedHashMap, CollectionUtils.toList(CollectionUtils.sorted(CollectionUtils.distinct(arrayList))));
            }
            Map.Entry<String, JsonElement> next = it.next();
            String key = next.getKey();
            JsonElement value = next.getValue();
            SettingDefinition settingDefinition = SettingsCatalog.INSTANCE.getByKey().get(key);
            ConfigValue parse = settingDefinition == null ? null : INSTANCE.parse(settingDefinition.getKind(), value);
            if (parse != null) {
                linkedHashMap.put(key, parse);
            } else if (isKey(key)) {
                arrayList.add(key);
            }
        }
    }

    public final JsonObject toJson(Map<String, ? extends ConfigValue> settings) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        // Keys are copied to a list first and written in the map's own iteration order.
        Iterator it = CollectionUtils.toList(settings.keySet()).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            ConfigValue configValue = (ConfigValue) MapUtils.get(str, settings);
            JsonPrimitive jsonPrimitive = null;
            if (configValue instanceof ConfigValue.ConfigBool) {
                jsonPrimitive = new JsonLiteral(((ConfigValue.ConfigBool) configValue).getV(), false, null);
            } else if (configValue instanceof ConfigValue.ConfigInteger) {
                jsonPrimitive = JsonValues.number(String.valueOf(((ConfigValue.ConfigInteger) configValue).getV()));
            } else if (configValue instanceof ConfigValue.ConfigDecimal) {
                // Decimals use the setting's catalog precision, or 6 for keys without a Decimal
                // definition.
                jsonPrimitive = JsonValues.number(formatDecimal(((ConfigValue.ConfigDecimal) configValue).getV(), decimalsFor(str)));
            } else if (configValue instanceof ConfigValue.ConfigText) {
                jsonPrimitive = JsonValues.string(((ConfigValue.ConfigText) configValue).getV());
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
            linkedHashMap.put(str, jsonPrimitive);
        }
        return new JsonObject(linkedHashMap);
    }

    public final String encode(Map<String, ? extends ConfigValue> settings) {
        return toJson(settings).toString();
    }
}
