/*
 * Checks decrypted onboarding bundle bytes against the expected shape, returning Accepted with a
 * ParsedBundle or Rejected with a reason code. validate decodes and parses the text and checks the
 * envelope fields. It then hands the profile and auth objects to their section parsers, which
 * share the field helpers below. Every check fails by throwing BundleException, mostly through
 * bad(), and validate's single catch turns it into the rejection, so nothing after a failed check
 * runs.
 */
package com.telririx.svxconnect.pocshare;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.List;

import unnamed.CharUtil;
import unnamed.CollectionUtils;
import kotlin.collections.EmptyList;
import unnamed.Equality;
import kotlinx.serialization.json.JsonArray;
import unnamed.JsonBooleans;
import unnamed.JsonFactory;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonElementSerializer;
import unnamed.NumberParsing;
import unnamed.ParsedBundle;
import unnamed.PocShareCrypto;
import kotlin.text.Regex;
import unnamed.StringUtils;
import unnamed.TextCharsets;
import kotlin.Unit;

/**
 * Validates decrypted onboarding bundles and turns them into a {@link ParsedBundle},
 * or into the reason the bundle was rejected.
 */
public final class BundleValidator {

    public static final BundleValidator INSTANCE = new BundleValidator();

    private BundleValidator() {}

    /**
     * 2^32 - 1, the ceiling for every talk group number.
     */
    private static final long UINT32_MAX = 4_294_967_295L;

    /**
     * Zero, or up to 19 digits with no leading zero; a 19-digit value above Long.MAX_VALUE still
     * matches here and is rejected when parsing returns null.
     */
    private static final Regex UINT_RE = new Regex("^(0|[1-9][0-9]{0,18})$");
    /**
     * Comma-separated numbers of 1 to 10 digits with no spaces or empty items, e.g. "91,240"; ten
     * digits can exceed UINT32_MAX, which tgList checks separately.
     */
    private static final Regex TG_LIST_RE = new Regex("^[0-9]{1,10}(,[0-9]{1,10})*$");
    /**
     * Same list shape, but each number may carry trailing plus signs, e.g. "9+,91++".
     */
    private static final Regex MONITOR_LIST_RE =
            new Regex("^[0-9]{1,10}\\+*(,[0-9]{1,10}\\+*)*$");

    // JSON parser with default settings.
    private static final Json parser = JsonFactory.create(builder -> Unit.INSTANCE);

    public static final class BundleException extends Exception {
        private final String reason;

        public BundleException(String reason) {
            // Message and cause are null, and suppression and the stack trace are disabled, which
            // makes it cheap to throw for control flow; the result code travels in reason.
            super(null, null, false, false);
            this.reason = reason;
        }

        public final String getReason() {
            return reason;
        }
    }

    public final ImportResult validate(byte[] plaintext, String qrNonce,
                                           int supportedVersion) {
        try {
            // Accepts 1 to 65536 bytes. bad() always throws, so later lines never see a rejected
            // value; for example, text is never null after the decode.
            if (plaintext.length == 0 || plaintext.length > 65536) {
                bad();
            }

            String text = null;
            try {
                CharsetDecoder decoder = TextCharsets.INPUT.newDecoder();
                // REPORT makes malformed or unmappable input throw instead of being replaced, so
                // invalid bytes reject the bundle.
                CodingErrorAction action = CodingErrorAction.REPORT;
                text = decoder.onMalformedInput(action).onUnmappableCharacter(action)
                        .decode(ByteBuffer.wrap(plaintext)).toString();
            } catch (CharacterCodingException e) {
                bad();
            }
            // a leading byte order mark is rejected
            if (text.length() > 0 && CharUtil.equals(text.charAt(0), '\ufeff', false)) bad();

            JsonElement parsed = null;
            try {
                parsed = parser.decodeFromString(JsonElementSerializer.INSTANCE, text);
            } catch (Exception e) {
                bad();
            }
            JsonObject root = parsed instanceof JsonObject ? (JsonObject) parsed : null;
            if (root == null) bad();

            // format
            if (!Equality.areEqual(string(root, "format"), "svxconnect.pocshare.bundle")) bad();

            // version: newer than supported is reported with its own reason
            long rawVersion = uint(root, "v", null);
            // A missing or non-numeric v, or 0, is bundle_invalid; with supportedVersion 1, a v of
            // 2 gives bundle_version_unsupported.
            if (rawVersion < 1) bad();
            if (rawVersion > supportedVersion) {
                throw new BundleException("bundle_version_unsupported");
            }
            // The cast cannot overflow, since the value is at most the int supportedVersion.
            int version = (int) rawVersion;

            // A missing or non-string pairingId fails inside string() as bundle_invalid; only a
            // present but different value yields pairing_mismatch.
            if (!Equality.areEqual(string(root, "pairingId"), qrNonce)) {
                throw new BundleException("pairing_mismatch");
            }

            // createdAt must be present
            string(root, "createdAt");

            // optional source details
            String sourcePlatform = null;
            String sourceAppVersion = null;
            Object sourceObj = root.get("source");
            // source may be absent, but if present it must be an object. An appVersion is passed
            // through truncateUtf8 with a 32-byte limit rather than rejected for length.
            if (sourceObj != null) {
                if (!(sourceObj instanceof JsonObject)) bad();
                JsonObject source = (JsonObject) sourceObj;
                sourcePlatform = optionalString(source, "platform");
                String av = optionalString(source, "appVersion");
                sourceAppVersion = av != null ? PocShareCrypto.INSTANCE.truncateUtf8(av, 32) : null;
            }

            Object profileObj = root.get("profile");
            // profile and auth are required objects; a missing key or any other JSON type is
            // bundle_invalid.
            if (!(profileObj instanceof JsonObject)) bad();
            BundleProfile profile = profile((JsonObject) profileObj);

            Object authObj = root.get("auth");
            if (!(authObj instanceof JsonObject)) bad();
            Credentials auth = auth((JsonObject) authObj);

            return new ImportResult.Accepted(
                    new ParsedBundle(version, profile, auth, sourcePlatform, sourceAppVersion));

        } catch (BundleException e) {
            return new ImportResult.Rejected(e.getReason());
        }
    }

    // ==================== Profile Section ====================

    private BundleProfile profile(JsonObject p) throws BundleException {
        String displayName = string(p, "displayName");
        if (!inRange(PocShareCrypto.INSTANCE.utf8Length(displayName), 1, 128)
                || PocShareCrypto.INSTANCE.hasControl(displayName)) bad();

        String reflectorDomain = string(p, "reflectorDomain");
        // Length is counted in chars, but the loop allows only printable ASCII 0x20 to 0x7E, so
        // chars and bytes coincide.
        if (reflectorDomain.length() == 0 || reflectorDomain.length() > 512) bad();
        for (int i = 0; i < reflectorDomain.length(); i++) {
            char ch = reflectorDomain.charAt(i);
            if (!(ch >= 0x20 && ch < 0x7F)) bad();
        }

        // Required, 1 to 65535, so the int cast when building the profile is exact.
        long reflectorPort = uint(p, "reflectorPort", null);
        if (!inRange(reflectorPort, 1L, 65535L)) bad();

        String callsign = PocShareCrypto.INSTANCE.canonicalCallsign(string(p, "callsign"));
        if (callsign == null) bad();

        String talkGroupList = optionalString(p, "talkGroupList");
        if (talkGroupList == null) talkGroupList = "";
        if (!tgList(talkGroupList, TG_LIST_RE)) bad();

        String monitorTalkGroups = optionalString(p, "monitorTalkGroups");
        if (monitorTalkGroups == null) monitorTalkGroups = "";
        if (!tgList(monitorTalkGroups, MONITOR_LIST_RE)) bad();

        List mutedTalkGroups;
        Object mutedObj = p.get("mutedTalkGroups");
        if (mutedObj == null) {
            mutedTalkGroups = EmptyList.INSTANCE;
        } else {
            if (!(mutedObj instanceof JsonArray)) bad();
            JsonArray arr = (JsonArray) mutedObj;
            // At most 1000 entries, each a plain unsigned number no larger than UINT32_MAX.
            if (arr.size() > 1000) bad();
            List<Long> list = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(arr, 10));
            for (JsonElement item : arr) {
                long tg = uintValue(item);
                if (tg > UINT32_MAX) bad();
                list.add(tg);
            }
            mutedTalkGroups = list;
        }

        // The panic group defaults to 0 and must fit in 32 bits; the map radius defaults to 150
        // and must lie within 1 to 20000.
        long panicTalkGroup = uint(p, "panicTalkGroup", 0L);
        if (panicTalkGroup > UINT32_MAX) bad();

        long mapRadiusKm = uint(p, "mapRadiusKm", 150L);
        if (!inRange(mapRadiusKm, 1L, 20000L)) bad();

        boolean enhancedReflector = bool(p, "enhancedReflector", true);
        boolean mapInfoAutoUpdate = bool(p, "mapInfoAutoUpdate", true);
        boolean showOfflineNodes = bool(p, "showOfflineNodes", false);

        return new BundleProfile(
                displayName, reflectorDomain, (int) reflectorPort, callsign,
                enhancedReflector, talkGroupList, monitorTalkGroups, mutedTalkGroups,
                panicTalkGroup, (int) mapRadiusKm, mapInfoAutoUpdate, showOfflineNodes);
    }

    // ==================== Auth Section ====================

    private Credentials auth(JsonObject a) throws BundleException {
        // A missing mode is bundle_invalid; any unrecognised string gets auth_mode_unsupported.
        String mode = string(a, "mode");
        if (Equality.areEqual(mode, "EmailCert")) {
            // Each identity field must be non-empty, within its UTF-8 byte limit, and free of
            // control characters.
            String email = text(a, "email", 254);
            String certCallsign = text(a, "certCallsign", 64);
            String certEmail = text(a, "certEmail", 254);
            String privateKeyPem = pem(a, "privateKeyPem");
            if (privateKeyPem == null) bad();
            String csrPem = pem(a, "csrPem");
            if (csrPem == null) bad();
            String certificatePem = pem(a, "certificatePem");
            if (certificatePem == null) bad();
            String caBundlePem = null;
            // caBundlePem is optional, but once the key is present it must hold a PEM string; a
            // JSON null there is rejected because optionalString accepts only string primitives.
            if (a.containsKey("caBundlePem")) {
                caBundlePem = pem(a, "caBundlePem");
                if (caBundlePem == null) bad();
            }
            return new Credentials.EmailCredentials(
                    email, certCallsign, certEmail,
                    privateKeyPem, csrPem, certificatePem, caBundlePem);
        } else if (Equality.areEqual(mode, "CallPassword")) {
            // The password must be 1 to 256 UTF-8 bytes; control characters are not checked here.
            String password = string(a, "password");
            int byteLen = PocShareCrypto.INSTANCE.utf8Length(password);
            if (!inRange(byteLen, 1, 256)) bad();
            return new Credentials.PasswordCredentials(password);
        } else {
            throw new BundleException("auth_mode_unsupported");
        }
    }

    // ==================== Field Helpers ====================

    private String pem(JsonObject obj, String key) throws BundleException {
        String s = optionalString(obj, key);
        if (s == null) return null;
        // Only the case-sensitive header and ASCII-only content are checked; the PEM body is not
        // parsed here.
        if (!StringUtils.startsWith(s, "-----BEGIN ", false)) bad();
        for (int idx = 0; idx < s.length(); idx++) {
            if (s.charAt(idx) > 0x7F) bad();
        }
        return s;
    }

    private String text(JsonObject obj, String key, int maxBytes) throws BundleException {
        String s = string(obj, key);
        int byteLen = PocShareCrypto.INSTANCE.utf8Length(s);
        if (!inRange(byteLen, 1, maxBytes) || PocShareCrypto.INSTANCE.hasControl(s)) bad();
        return s;
    }

    private String string(JsonObject obj, String key) throws BundleException {
        String s = optionalString(obj, key);
        if (s == null) bad();
        return s;
    }

    /**
     * An absent key gives null; a present key must hold a JSON string, so numbers, booleans,
     * objects, arrays and JSON null are bundle_invalid.
     */
    private String optionalString(JsonObject obj, String key) throws BundleException {
        Object value = obj.get(key);
        if (value == null) return null;
        if (!(value instanceof JsonPrimitive) || !((JsonPrimitive) value).isString()) bad();
        return ((JsonPrimitive) value).getContent();
    }

    private boolean bool(JsonObject obj, String key, boolean fallback) throws BundleException {
        Object value = obj.get(key);
        if (value == null) return fallback;
        JsonPrimitive p = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        // Quoted values such as "true" are refused, and a primitive that is not a boolean literal,
        // e.g. 1, makes asBooleanOrNull return null.
        if (p == null || p.isString()) bad();
        Boolean result = JsonBooleans.asBooleanOrNull(p);
        if (result == null) bad();
        return result;
    }

    /** A missing key yields the fallback; without a fallback the key is required. */
    private long uint(JsonObject obj, String key, Long fallback) throws BundleException {
        JsonElement value = (JsonElement) obj.get(key);
        if (value == null) {
            if (fallback == null) bad();
            return fallback;
        }
        return uintValue(value);
    }

    /** Accepts only non-string JSON numbers written as plain decimal digits. */
    private long uintValue(JsonElement value) throws BundleException {
        JsonPrimitive p = value instanceof JsonPrimitive ? (JsonPrimitive) value : null;
        // Rejects quoted numbers and literals such as -1, 01, 1.0 or 1e3; getContent gives the
        // literal as written.
        if (p == null || p.isString() || !UINT_RE.matches(p.getContent())) bad();
        Long parsed = NumberParsing.parseLongOrNull(p.getContent());
        if (parsed == null) bad();
        return parsed;
    }

    private boolean tgList(String s, Regex re) {
        // Empty means no talk groups and is allowed; anything longer than 2048 UTF-8 bytes is
        // refused before the regex runs.
        if (s.length() == 0) return true;
        if (PocShareCrypto.INSTANCE.utf8Length(s) > 2048) return false;
        if (!re.matches(s)) return false;
        for (String rawToken : StringUtils.split(s, new char[]{','}, 6)) {
            // Trailing plus signs are stripped before parsing, so "91++" is checked as 91, while
            // "4294967296" fails the UINT32_MAX bound.
            String token = StringUtils.trimEnd(rawToken, '+');
            Long value = NumberParsing.parseLongOrNull(token);
            if (value == null || value > UINT32_MAX) return false;
        }
        return true;
    }

    private boolean inRange(long value, long lo, long hi) {
        // Inclusive at both ends: inRange(65535, 1, 65535) is true, and inRange(0, 1, 65535) is
        // false.
        return value >= lo && value < hi + 1;
    }

    /**
     * Always throws bundle_invalid; the Void return type never yields a value.
     */
    private Void bad() throws BundleException {
        throw new BundleException("bundle_invalid");
    }
}
