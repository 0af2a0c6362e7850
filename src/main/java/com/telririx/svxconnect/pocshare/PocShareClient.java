/*
 * Blocking pairing-server client. Each endpoint method builds a path under /v1 and calls exec.
 * exec checks config, pairing-id and token shape, then sends an HTTPS request with JSON headers
 * and an optional bearer on the calling thread. It reads at most 256 KiB and passes status,
 * content type, body, id and Retry-After to ResponseClassifier. Failures before or during the call
 * become Transport outcomes, whose flag is set only for certificate validity errors.
 */
package com.telririx.svxconnect.pocshare;

import java.security.cert.CertPathValidatorException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSource;
import unnamed.CharUtil;
import unnamed.ConstantTime;
import unnamed.PocShareCrypto;
import unnamed.StringUtils;

/**
 * Thin REST client for the PocShare pairing server. Responses are interpreted by
 * {@link ResponseClassifier}. Opaque id in the path; bearer on authenticated calls; JSON in/out.
 */
public final class PocShareClient {

    /**
     * Role strings go into the User-Agent and are compared by PairingRules against view roles and
     * end reasons.
     */
    public static final String ROLE_PHONE = "phone";
    public static final String ROLE_POC = "poc";

    /**
     * The stored base is the trimmed URL with trailing '/' removed, since every path appended in
     * exec starts with '/'.
     */
    private final String base;
    private final String userAgent;
    private final OkHttpClient http;
    private final MediaType jsonType;

    public PocShareClient(String baseUrl, String appVersion, String role) {
        this.base = CharUtil.trimEnd(CharUtil.trim(baseUrl).toString(), '/');
        // For example, appVersion "7" with the default role gives "SVXConnect/7 (android; phone)".
        this.userAgent = "SVXConnect/" + appVersion + " (android; " + role + ")";
        this.jsonType = MediaType.get("application/json; charset=utf-8");
        OkHttpClient.Builder config = new OkHttpClient.Builder();
        // Connect waits 10 seconds and each read 25 seconds before the call throws and becomes a
        // Transport outcome.
        config.connectTimeout(10L, TimeUnit.SECONDS);
        config.readTimeout(25L, TimeUnit.SECONDS);
        // Redirects are not followed, so a 3xx response goes to ResponseClassifier as is instead
        // of leaving the configured host.
        config.followRedirects(false);
        config.followSslRedirects(false);
        // exec only uses execute(), which runs on the calling thread, so this executor serves only
        // calls that are queued.
        ThreadPoolExecutor executor = ConstantTime.newNamedExecutor("svx-pocshare-okhttp");
        Dispatcher dispatcher = new Dispatcher(executor);
        config.dispatcher(dispatcher);
        this.http = config.build();
    }

    public PocShareClient(String baseUrl, String appVersion) {
        // The two-argument form always identifies as the phone role.
        this(baseUrl, appVersion, ROLE_PHONE);
    }

    /** True only for an https base that parses. */
    public boolean isConfigured() {
        return StringUtils.startsWith(base, "https://", false) && base(base) != null;
    }

    // ---- id-free claim ------------------------------------------------------

    public PairingOutcome claim(ClaimRequest req) {
        // No id or token is passed, so the classifier only needs the response id to have
        // pairing-id shape.
        return exec("POST", "/v1/claims", null,
                ResponseClassifier.INSTANCE.getJson().encodeToString(ClaimRequest.Companion.serializer(), req), null);
    }

    // ---- pairing lifecycle --------------------------------------------------

    public PairingOutcome create(String canonicalBody) {
        // The body is sent exactly as given, and with no addressed id the response id is only
        // checked for shape.
        return exec("POST", "/v1/pairings", null, canonicalBody, null);
    }

    public PairingOutcome status(String pid, String token) {
        // Passing pid as rid makes exec check its shape first and makes the classifier require the
        // response to echo it.
        return exec("GET", "/v1/pairings/" + pid, token, null, pid);
    }

    public PairingOutcome putPocNonce(String pid, String token, String canonicalBody) {
        return exec("PUT", "/v1/pairings/" + pid + "/poc-nonce", token, canonicalBody, pid);
    }

    public PairingOutcome putBundle(String pid, String token, BundleUploadRequest req) {
        return exec("PUT", "/v1/pairings/" + pid + "/bundle", token,
                ResponseClassifier.INSTANCE.getJson().encodeToString(BundleUploadRequest.Companion.serializer(), req), pid);
    }

    /** Deletes the pairing; the only accepted reason is {@code "replaced"}. */
    public PairingOutcome deleteWithReason(String pid, String token, String reason) {
        // Any reason other than "replaced" returns Transport without a network call.
        if (reason != null && !reason.equals("replaced")) {
            return new PairingOutcome.Transport(null, false);
        }
        // For example, reason "replaced" gives "/v1/pairings/<pid>?reason=replaced", and a null
        // reason gives no query.
        return exec("DELETE", "/v1/pairings/" + pid + (reason == null ? "" : "?reason=" + reason),
                token, null, pid);
    }

    /** Deletes the pairing without a reason. */
    public PairingOutcome delete(String pid, String token) {
        return deleteWithReason(pid, token, null);
    }

    public PairingOutcome putPhoneNonce(String pid, String token, String canonicalBody) {
        // Unlike the other PUTs, the canonical body is wrapped in a PhoneNonceRequest object and
        // sent as that JSON.
        return exec("PUT", "/v1/pairings/" + pid + "/phone-nonce", token,
                ResponseClassifier.INSTANCE.getJson().encodeToString(PhoneNonceRequest.Companion.serializer(),
                        new PhoneNonceRequest(canonicalBody)), pid);
    }

    public PairingOutcome fetchBundle(String pid, String token) {
        return exec("GET", "/v1/pairings/" + pid + "/bundle", token, null, pid);
    }

    public PairingOutcome ack(String pid, String token, String canonicalBody) {
        return exec("POST", "/v1/pairings/" + pid + "/ack", token, canonicalBody, pid);
    }

    // ---- settings -----------------------------------------------------------

    public PairingOutcome getSettings(String pid, String token) {
        return exec("GET", "/v1/pairings/" + pid + "/settings", token, null, pid);
    }

    public PairingOutcome putSettingsReport(String pid, String token, String canonicalBody) {
        return exec("PUT", "/v1/pairings/" + pid + "/settings/report", token, canonicalBody, pid);
    }

    public PairingOutcome putSettings(String pid, String token, String canonicalBody) {
        return exec("PUT", "/v1/pairings/" + pid + "/settings", token, canonicalBody, pid);
    }

    private PairingOutcome exec(String method, String path, String token, String body, String rid) {
        // An unconfigured client fails before any other check, with no retry and no clock flag.
        if (!isConfigured()) return new PairingOutcome.Transport(null, false);
        // Pre-flight id/token shape before anything else.
        if (rid != null && !PocShareCrypto.INSTANCE.isPairingId(rid)) {
            return new PairingOutcome.Transport(null, false);
        }
        if (token != null && !PocShareCrypto.INSTANCE.isToken(token)) {
            return new PairingOutcome.Transport(null, false);
        }
        // The full URL is parsed again and must still be HTTPS, so a path that breaks parsing
        // fails without a request.
        HttpUrl url = base(base + path);
        if (url == null) return new PairingOutcome.Transport(null, false);
        if (!url.isHttps()) return new PairingOutcome.Transport(null, false);

        try {
            Request.Builder b = new Request.Builder();
            b.url(url);
            b.header("User-Agent", userAgent);
            b.header("Accept", "application/json");
            if (token != null) b.header("Authorization", "Bearer " + token);
            // Without a body, DELETE gets an empty request body and every other method is sent as
            // GET.
            if (body != null) b.method(method, RequestBody.create(body, jsonType));
            else if (ConstantTime.areEqual(method, "DELETE")) b.method("DELETE", okhttp3.internal.Util.EMPTY_REQUEST);
            else b.method("GET", null);
            Call call = http.newCall(b.build());
            // try-with-resources closes the response, releasing the connection even when classify
            // throws.
            try (Response resp = call.execute()) {
                String contentType = resp.header("Content-Type");
                // If the header is missing, the body's own media type stands in, so the classifier
                // can still see JSON.
                if (contentType == null && resp.body() != null) {
                    MediaType media = resp.body().contentType();
                    if (media != null) contentType = media.toString();
                }
                // A missing or oversized body becomes null text, which the classifier reports as
                // Transport.
                String text = resp.body() == null ? null : readCapped(resp.body());
                return ResponseClassifier.INSTANCE.classify(resp.code(), contentType, text, rid,
                        resp.header("Retry-After"));
            }
        } catch (Exception e) {
            // Only report whether the exception chain looks clock-related.
            return new PairingOutcome.Transport(null, isClockProblem(e));
        }
    }

    /** True if the cause chain (up to 12 levels) shows a certificate validity failure. */
    private boolean isClockProblem(Throwable t) {
        // The walk stops after 12 causes, which also ends a cyclic cause chain; for example, an
        // expired-certificate error wrapped two levels deep returns true.
        int depth = 0;
        Throwable cur = t;
        while (cur != null && depth++ < 12) {
            if (cur instanceof CertificateExpiredException || cur instanceof CertificateNotYetValidException) {
                return true;
            }
            // A path validation failure counts only when its reason is EXPIRED or NOT_YET_VALID.
            if (cur instanceof CertPathValidatorException) {
                CertPathValidatorException e = (CertPathValidatorException) cur;
                if (e.getReason() == CertPathValidatorException.BasicReason.EXPIRED
                        || e.getReason() == CertPathValidatorException.BasicReason.NOT_YET_VALID) {
                    return true;
                }
            }
            cur = cur.getCause();
        }
        return false;
    }

    /** Parses a URL, or null if it is malformed. */
    private HttpUrl base(String url) {
        try {
            // HttpUrl.get throws IllegalArgumentException for a malformed URL, and that case
            // becomes null.
            return HttpUrl.get(url);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Read the body capped to bound memory; null past the cap. */
    private String readCapped(ResponseBody body) throws java.io.IOException {
        BufferedSource src = body.source();
        // Asking for one byte past the limit shows whether the body is too large without reading
        // all of it: 262144 bytes pass, and 262145 give null.
        src.request(MAX_RESPONSE_BYTES + 1);
        if (src.getBuffer().size() > MAX_RESPONSE_BYTES) return null;
        return src.getBuffer().readUtf8();
    }

    /**
     * 256 * 1024 is 262144 bytes.
     */
    private static final long MAX_RESPONSE_BYTES = 256 * 1024;
}
