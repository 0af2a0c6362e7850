/*
 * Turns one HTTP response into a PairingOutcome. A 2xx JSON view that echoes the expected id and
 * has a state becomes Ok. A non-2xx JSON body with a string error code becomes Err, carrying
 * status, code, optional state and retry seconds. Anything else becomes Transport. Retry starts
 * from the Retry-After header and can be replaced by the body's retryAfterSec. The Json codec is
 * shared with PocShareClient for encoding request bodies.
 */
package com.telririx.svxconnect.pocshare;

import java.util.Locale;

import kotlinx.serialization.KSerializer;

import unnamed.CharUtil;
import unnamed.ConstantTime;
import unnamed.FlowCollector4;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.internal.JsonDecodingException;
import kotlinx.serialization.json.JsonObject;
import kotlinx.serialization.json.JsonElement;
import unnamed.JsonNodes;
import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;
import kotlinx.serialization.json.JsonBuilder;
import kotlinx.serialization.json.JsonElementSerializer;
import unnamed.PocShareCrypto;
import unnamed.StringUtils;
import kotlin.Unit;

/**
 * Interprets a pairing-server HTTP response from its status code, Content-Type, size-capped body and
 * Retry-After header. A non-2xx response must carry a string error {@code code}; anything else is a
 * transport condition.
 */
public final class ResponseClassifier {

    /**
     * The classifier keeps no per-call state, so one shared instance is enough.
     */
    public static final ResponseClassifier INSTANCE = new ResponseClassifier();

    private ResponseClassifier() { }

    /** Shared codec for request bodies and response views. */
    public static final Json json = FlowCollector4.create(ResponseClassifier::configureJson);

    private static Unit configureJson(JsonBuilder settings) {
        // Unknown keys are ignored so extra server fields do not fail decoding, and defaults are
        // encoded so request bodies contain every property.
        settings.setIgnoreUnknownKeys(true);
        settings.setEncodeDefaults(true);
        return Unit.INSTANCE;
    }

    /**
     * Classify a finished response. {@code rid} is the addressed pairing id; a {@code 2xx} view must carry the
     * same id. Pass null when no id was addressed.
     */
    public PairingOutcome classify(int http, String contentType, String body,
                                   String rid, String retryAfterHeader) {
        Long retry = null;
        // Header retry is trimmed, parsed as a long and kept only when non-negative: " 30 " gives
        // 30, while "-5" or a date gives null.
        String retryTrimmed = retryAfterHeader == null ? null : CharUtil.trim(retryAfterHeader).toString();
        Long parsedRetry = retryTrimmed == null ? null : StringUtils.toLongOrNull(retryTrimmed);
        if (parsedRetry != null && parsedRetry >= 0) retry = parsedRetry;

        // The media type check trims and lowercases first, so "Application/JSON; charset=utf-8"
        // passes; a missing type or body gives Transport.
        if (contentType == null
                || !CharUtil.trim(contentType).toString().toLowerCase(Locale.ROOT).startsWith("application/json")
                || body == null) {
            return new PairingOutcome.Transport(retry, false);
        }

        JsonObject obj;
        try {
            // A parse failure or a top level that asJsonMap rejects gives Transport, keeping the
            // header retry.
            JsonElement el = json.decodeFromString(JsonElementSerializer.INSTANCE, body);
            obj = JsonNodes.asJsonMap(el);
        } catch (Exception e) {
            return new PairingOutcome.Transport(retry, false);
        }

        // Only statuses from 200 to 299 are decoded as a view.
        if (http >= 200 && http < 300) {
            PairingView view;
            try {
                KSerializer serializer = (KSerializer) PairingView.Companion.serializer();
                view = (PairingView) json.decodeFromJsonElement(serializer, obj);
            } catch (Exception e) {
                return new PairingOutcome.Transport(retry, false);
            }
            // With an addressed id the view must echo it exactly; without one it only needs
            // pairing-id shape.
            boolean idOk = rid != null
                    ? ConstantTime.areEqual(view.getPairingId(), rid)
                    : PocShareCrypto.INSTANCE.isPairingId(view.getPairingId());
            if (!idOk || view.getState() == null) {
                return new PairingOutcome.Transport(retry, false);
            }
            return new PairingOutcome.Ok(view);
        }

        // Non-2xx: must carry a string `code`.
        JsonObject errObj = obj.get("error") instanceof JsonObject ? (JsonObject) obj.get("error") : null;
        if (errObj == null) return new PairingOutcome.Transport(retry, false);
        Object what = errObj.get("code");
        JsonPrimitive codePrim = what instanceof JsonPrimitive ? (JsonPrimitive) what : null;
        // The code must be a JSON string, so a numeric code such as 404 gives null and then
        // Transport.
        String code = codePrim != null && codePrim.isString() && !(codePrim instanceof JsonNull)
                ? codePrim.getContent() : null;
        if (code == null) return new PairingOutcome.Transport(retry, false);
        Object retryAfterObj = errObj.get("retryAfterSec");
        JsonPrimitive retryAfterPrim = retryAfterObj instanceof JsonPrimitive ? (JsonPrimitive) retryAfterObj : null;
        if (retryAfterPrim != null) {
            try {
                // retryAfterSec replaces the header value whenever it reads as a long, with no
                // non-negative check; an unreadable value keeps the header value.
                Long value = JsonNodes.longValueOrNull(retryAfterPrim);
                if (value != null) retry = value;
            } catch (JsonDecodingException ignored) { }
        }

        // An unknown route is a transport failure, not a pairing error.
        if ("route_not_found".equals(code)) return new PairingOutcome.Transport(retry, false);
        String stateString = null;
        // The state is kept only when it is a JSON string; any other value leaves it null.
        if (errObj.get("state") instanceof JsonPrimitive) {
            JsonPrimitive statePrim = (JsonPrimitive) errObj.get("state");
            JsonPrimitive stateCheck = statePrim.isString() ? statePrim : null;
            stateString = stateCheck == null || stateCheck instanceof JsonNull ? null : stateCheck.getContent();
        }
        // Err keeps the raw HTTP status, which PairingStatus compares with 426.
        return new PairingOutcome.Err(http, code, stateString, retry);
    }

    /** The shared JSON codec. */
    public Json getJson() { return json; }
}
