/*
 * Builds the JSON bodies the client sends: a pairing create request from the keys, an
 * acknowledgement with an outcome and optional reason, and a nonce request. Byte arrays go out
 * through PocShareCrypto's base64url encoding. create and pocNonce reuse the Json instance from
 * ResponseClassifier, so these requests are encoded with the same configuration used there.
 */
package com.telririx.svxconnect.pocshare;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlinx.serialization.json.JsonElement;
import kotlinx.serialization.json.JsonObject;
import unnamed.JsonPrimitives;
import unnamed.PocShareCrypto;

/**
 * The client side of the HTTP contract: builds the JSON request bodies.
 * `pkR` / `commit` / `poc_nonce` are base64url; the PoC token is sent as
 * [PocShareCrypto.tokenHash].
 */
public final class PocRequests {
    @org.jetbrains.annotations.NotNull
    public static final PocRequests INSTANCE = new PocRequests();
    public static final int $stable = 0;
    
    private PocRequests() {
        super();
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String create(@org.jetbrains.annotations.NotNull
    PocKeys keys, @org.jetbrains.annotations.NotNull
    java.lang.String producerCallsign, int ttlHours, @org.jetbrains.annotations.NotNull
    java.lang.String label) {
        // The PoC token itself is never put in the body; only its tokenHash is, next to the
        // base64url public key and commit. The first constructor argument is the constant 1.
        PocShareCrypto crypto = PocShareCrypto.INSTANCE;
        return ResponseClassifier.INSTANCE.getJson()
                .encodeToString(CreatePairingRequest.Companion.serializer(),
                new CreatePairingRequest(1, producerCallsign, crypto.b64url(keys.getPkR()),
                crypto.b64url(keys.getCommit()), crypto.tokenHash(keys.getPocToken()), ttlHours, label));
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String ack(@org.jetbrains.annotations.NotNull
    java.lang.String outcome, @org.jetbrains.annotations.Nullable
    java.lang.String reason) {
        // A LinkedHashMap keeps outcome before reason, so ack("ok", null) gives {"outcome":"ok"}
        // with no reason key at all.
        Map<String, JsonElement> fields = new LinkedHashMap<>();
        fields.put("outcome", JsonPrimitives.of(outcome));
        if (reason != null) {
            fields.put("reason", JsonPrimitives.of(reason));
        }
        return new JsonObject(fields).toString();
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String pocNonce(@org.jetbrains.annotations.NotNull
    byte[] nonce) {
        return ResponseClassifier.INSTANCE.getJson()
                .encodeToString(PocNonceRequest.Companion.serializer(),
                new PocNonceRequest(PocShareCrypto.INSTANCE.b64url(nonce)));
    }
}
