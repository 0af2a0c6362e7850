/*
 * Gathers the cryptographic and text primitives of a device-pairing exchange in one stateless
 * object. HPKE base mode (X25519, HKDF-SHA256, AES-256-GCM) seals and opens payloads, with
 * additional data built by aad() from a pairing ID and two raw 32-byte tokens. Labelled SHA-256
 * hashes derive a commitment, a six-digit SAS and a four-character label suffix. Strict base64url
 * decoders and regexes accept only canonical encodings. Further helpers format short codes,
 * timestamps, callsigns and device labels.
 */
package unnamed

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.Locale
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.crypto.AsymmetricCipherKeyPair
import org.bouncycastle.crypto.hpke.HPKE
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters

object PocShareCrypto {

    // ---- protocol constants ----
    const val PROTOCOL = 1
    const val BUNDLE_VERSION = 1
    const val BUNDLE_FORMAT = "svxconnect.pocshare.bundle"
    const val SUITE = "hpke-base-x25519-sha256-aes256gcm"
    const val KEY_BYTES = 32
    /**
     * 43 is the unpadded base64url length of 32 bytes: (32*4+2)/3 = 43.
     */
    const val TOKEN_CHARS = 43
    /**
     * 22 characters encode 16 bytes: (16*4+2)/3 = 22.
     */
    const val PAIRING_ID_CHARS = 22
    const val MAX_BUNDLE_BYTES = 65536
    const val LABEL_MAX_BYTES = 64
    /**
     * 32 symbols, so each carries 5 bits; I, L, O and U are absent, and normalizeCode maps the
     * first three onto digits.
     */
    const val CODE_ALPHABET = "0123456789ABCDEFGHJKMNPQRSTVWXYZ"

    // HPKE info string.
    private const val INFO_LABEL = "SVXConnect POCSHARE v1 bundle"
    private const val AAD_LABEL = "SVXConnect POCSHARE v1 aad"
    private const val COMMIT_LABEL = "SVXConnect POCSHARE v1 commit"
    private const val SAS_LABEL = "SVXConnect POCSHARE v1 SAS"
    // Domain label for the device label suffix.
    private const val DEVICE_LABEL_LABEL = "SVXConnect POCSHARE v1 label"

    // base64url-no-pad syntactic patterns (strict).
    private val B64URL_RE = Regex("^[A-Za-z0-9_-]*\$")
    /**
     * With 16 bytes the last character holds 2 data bits and 4 zero bits, so only symbols whose
     * index is a multiple of 16 (A, Q, g, w) are canonical.
     */
    private val PAIRING_ID_RE = Regex("^[A-Za-z0-9_-]{21}[AQgw]\$")
    /**
     * With 32 bytes the last character holds 4 data bits and 2 zero bits, so its index must be a
     * multiple of 4.
     */
    private val TOKEN_RE = Regex("^[A-Za-z0-9_-]{42}[AEIMQUYcgkosw048]\$")
    /**
     * One to 32 characters, starting with a letter or digit, and checked after canonicalCallsign
     * uppercases the input.
     */
    private val CALLSIGN_RE = Regex("^[A-Z0-9][A-Z0-9/-]{0,31}\$")

    /**
     * A fresh HPKE instance per call, so the object keeps no shared cipher state.
     */
    private fun hpke() = HPKE(
        HPKE.mode_base,
        HPKE.kem_X25519_SHA256,
        HPKE.kdf_HKDF_SHA256,
        HPKE.aead_AES_GCM256,
    )

    // ---- bytes / text helpers ----

    fun ascii(s: String): ByteArray = s.toByteArray(Charsets.US_ASCII)

    /**
     * Counts encoded bytes, not chars: "é" gives 2.
     */
    fun utf8Length(s: String): Int = s.toByteArray(Charsets.UTF_8).size

    /**
     * Hashes the plain concatenation of the parts in order, with no length prefixes.
     */
    fun sha256(vararg parts: ByteArray): ByteArray {
        val md = MessageDigest.getInstance("SHA-256")
        for (part in parts) md.update(part)
        return md.digest()
    }

    fun hmacSha256(key: ByteArray, vararg parts: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        for (part in parts) mac.update(part)
        return mac.doFinal()
    }

    fun hex(bytes: ByteArray): String {
        val sb = StringBuilder(bytes.size * 2)
        for (b in bytes) {
            // High nibble first, then low, giving lowercase two-digit hex per byte.
            sb.append("0123456789abcdef"[(b.toInt() and 0xFF) ushr 4])
            sb.append("0123456789abcdef"[b.toInt() and 0xF])
        }
        return sb.toString()
    }

    fun newNonce(rng: SecureRandom): ByteArray = ByteArray(KEY_BYTES).also { rng.nextBytes(it) }

    /**
     * 32 random bytes encode to 43 characters that always satisfy TOKEN_RE.
     */
    fun newToken(rng: SecureRandom): String = b64url(ByteArray(32).also { rng.nextBytes(it) })

    fun b64url(bytes: ByteArray): String =
        Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    // Strict base64url-no-pad decode. null ⇒ not canonical (length, alphabet,
    // padding, or whitespace). Also requires the exact decoded length.
    fun unb64url(s: String?, expectedBytes: Int): ByteArray? {
        if (s == null) return null
        // Exact character count for the byte size, e.g. 32 bytes need 43 and 16 need 22.
        val expectedChars = (expectedBytes * 4 + 2) / 3
        if (s.length != expectedChars) return null
        // Rejects '=' padding, whitespace and any non-URL-safe character before the decoder sees
        // them.
        if (!B64URL_RE.matches(s)) return null
        val out = try {
            Base64.getUrlDecoder().decode(s)
        } catch (_: IllegalArgumentException) {
            return null
        }
        if (out.size != expectedBytes) return null
        // Roundtrip to reject non-canonical trailing bits.
        if (b64url(out) != s) return null
        return out
    }

    // Strict base64url-no-pad decode for a variable-length binary value with a
    // known byte bound.
    fun unb64urlRange(s: String?, minBytes: Int, maxBytes: Int): ByteArray? {
        if (s == null) return null
        // Upper bound only; shorter strings are checked against minBytes after decoding.
        if (s.length > (maxBytes * 4 + 2) / 3) return null
        if (!B64URL_RE.matches(s)) return null
        // A decodable length is never ≡ 1 (mod 4); reject those before decoding.
        if (s.length % 4 == 1) return null
        val out = try {
            Base64.getUrlDecoder().decode(s)
        } catch (_: IllegalArgumentException) {
            return null
        }
        // Empty input decodes to zero bytes and passes only when minBytes is 0.
        if (out.size < minBytes || out.size > maxBytes) return null
        if (b64url(out) != s) return null
        return out
    }

    fun isToken(s: String?): Boolean = s != null && TOKEN_RE.matches(s)
    fun isPairingId(s: String?): Boolean = s != null && PAIRING_ID_RE.matches(s)

    /**
     * Hashes the ASCII text of the token, not its decoded bytes.
     */
    fun tokenHash(token: String): String = b64url(sha256(ascii(token)))

    // AAD = label bytes || pairing_id || t1 || t2 (raw 32-byte tokens).
    fun aad(pairingId: String, t1: ByteArray, t2: ByteArray): ByteArray {
        // Throws IllegalArgumentException rather than building AAD from a malformed ID or token.
        require(isPairingId(pairingId) && t1.size == 32 && t2.size == 32)
        return ascii(AAD_LABEL) + ascii(pairingId) + t1 + t2
    }

    // commit = SHA-256("SVXConnect POCSHARE v1 commit" || k_a || k_b)
    fun commit(ka: ByteArray, kb: ByteArray): ByteArray {
        require(ka.size == 32 && kb.size == 32)
        return sha256(ascii(COMMIT_LABEL), ka, kb)
    }

    // 4-character suffix for a device label: 20 bits, MSB-first, of
    // SHA-256 over a dedicated label and the given identity, in CODE_ALPHABET.
    fun deviceLabelSuffix(identity: String): String {
        val h = sha256(ascii(DEVICE_LABEL_LABEL), ascii(identity))
        // Packs 20 bits: all of h[0], all of h[1], then the top nibble of h[2].
        val acc = ((h[0].toInt() and 0xFF) shl 12) or
            ((h[1].toInt() and 0xFF) shl 4) or
            ((h[2].toInt() and 0xFF) ushr 4)
        val sb = StringBuilder(4)
        // Shifts 15, 10, 5, 0 take 5-bit groups from the most significant end.
        for (i in 0 until 4) sb.append(CODE_ALPHABET[(acc ushr (15 - 5 * i)) and 0x1F])
        return sb.toString()
    }

    // 8-character code from 40 bits (5 bytes), MSB-first, in CODE_ALPHABET.
    fun codeFromBytes(bytes: ByteArray): String {
        require(bytes.size == 5)
        var acc = 0L
        // Accumulates 40 bits in a Long, since they overflow an Int.
        for (b in bytes) acc = (acc shl 8) or (b.toLong() and 0xFFL)
        val sb = StringBuilder(8)
        // Shifts 35 down to 0 in steps of 5 give eight symbols.
        for (i in 0 until 8) sb.append(CODE_ALPHABET[((acc ushr (35 - i * 5)) and 0x1FL).toInt()])
        return sb.toString()
    }

    // Uppercases, drops anything not alphanumeric and maps I/L to 1 and O to 0;
    // null unless exactly 8 characters of CODE_ALPHABET remain.
    fun normalizeCode(input: String): String? {
        val sb = StringBuilder(8)
        for (ch in input) {
            // Lowercase ASCII becomes uppercase by subtracting 32; other characters pass through
            // unchanged.
            val c = if (ch in 'a'..'z') ch - 32 else ch
            if (c in '0'..'9' || c in 'A'..'Z') {
                sb.append(
                    when (c) {
                        'I', 'L' -> '1'
                        'O' -> '0'
                        else -> c
                    }
                )
            }
        }
        val code = sb.toString()
        if (code.length != 8) return null
        // Catches a 'U', which survives the alphanumeric filter but is outside CODE_ALPHABET;
        // "abcd-efgh" becomes "ABCDEFGH", while "abcd-efgu" gives null.
        for (c in code) if (!CODE_ALPHABET.contains(c)) return null
        return code
    }

    // Display 8-character code as "XXXX-XXXX".
    fun formatCode(code: String): String =
        if (code.length == 8) "${code.substring(0, 4)}-${code.substring(4)}" else code

    // SAS = (big-endian unsigned first 4 bytes of SHA-256(label || pairing_id || k_a || k_b || t)) mod 1_000_000
    fun sas(pairingId: String, ka: ByteArray, kb: ByteArray, t: ByteArray): String {
        require(isPairingId(pairingId))
        require(ka.size == 32 && kb.size == 32 && t.size == 32)
        val h = sha256(ascii(SAS_LABEL), ascii(pairingId), ka, kb, t)
        // ByteBuffer reads big-endian, and the mask turns a negative Int into its unsigned value.
        val n = ByteBuffer.wrap(h, 0, 4).int.toLong() and 0xFFFFFFFFL
        // Zero-padded so that, for example, 42 yields "000042".
        return String.format(Locale.ROOT, "%06d", n % 1000000L)
    }

    // Display 6-digit SAS as "XXX XXX".
    fun formatSas(sas: String): String =
        if (sas.length == 6) "${sas.substring(0, 3)} ${sas.substring(3)}" else sas

    // ---- time helpers ----

    fun parseTime(s: String?): Instant? {
        if (s == null) return null
        // Any string Instant.parse rejects yields null instead of an exception.
        return runCatching { Instant.parse(s) }.getOrNull()
    }

    /**
     * floorDiv rounds negative values down, so -1 ms becomes -1 s; sub-second precision is
     * dropped, so no fraction is printed.
     */
    fun rfc3339(epochMillis: Long): String =
        Instant.ofEpochSecond(Math.floorDiv(epochMillis, 1000L)).toString()

    // ---- HPKE (RFC 9180, Base mode) ----

    class SealResult(val enc: ByteArray, val ct: ByteArray)

    fun seal(
        recipientPublicKey: ByteArray,
        aad: ByteArray,
        plaintext: ByteArray,
    ): SealResult {
        require(recipientPublicKey.size == KEY_BYTES)
        val h = hpke()
        // Only the size is checked before this call.
        val pk = h.deserializePublicKey(recipientPublicKey)
        val r = h.seal(pk, info(), aad, plaintext, null, null, null)
        // BC returns [ciphertext, encapsulation].
        return SealResult(
            enc = requireNotNull(r[1]),
            ct = requireNotNull(r[0]),
        )
    }

    // Seals against an explicit ephemeral private key.
    internal fun sealWithEphemeral(
        recipientPublicKey: ByteArray,
        aad: ByteArray,
        plaintext: ByteArray,
        ephPrivate: ByteArray,
    ): SealResult {
        val h = hpke()
        val pk = h.deserializePublicKey(recipientPublicKey)
        // Treats the 32 bytes at offset 0 as the raw X25519 private key.
        val sk = X25519PrivateKeyParameters(ephPrivate, 0)
        val ephKp = AsymmetricCipherKeyPair(sk.generatePublicKey(), sk)
        // A fixed ephemeral key pair makes the encapsulation and ciphertext reproducible for
        // identical inputs.
        val ctx = h.setupBaseS(pk, info(), ephKp)
        val enc = ctx.encapsulation
        val c = ctx.seal(aad, plaintext)
        return SealResult(
            enc = requireNotNull(enc),
            ct = requireNotNull(c),
        )
    }

    fun open(
        enc: ByteArray,
        recipientPrivate: ByteArray,
        recipientPublic: ByteArray,
        aad: ByteArray,
        ct: ByteArray,
    ): ByteArray {
        require(enc.size == KEY_BYTES && recipientPrivate.size == KEY_BYTES && recipientPublic.size == KEY_BYTES)
        val h = hpke()
        // Both halves of the recipient key pair are needed to rebuild the private key.
        val sk = h.deserializePrivateKey(recipientPrivate, recipientPublic)
        // Decryption succeeds only with the same info and AAD bytes that were used to seal.
        return h.open(enc, sk, info(), aad, ct, null, null, null)
    }

    /**
     * Shared by seal, sealWithEphemeral and open, so both sides derive the same HPKE context.
     */
    fun info(): ByteArray = ascii(INFO_LABEL)

    // ---- label / callsign helpers ----

    fun canonicalCallsign(raw: String): String? {
        // Trims ASCII whitespace and uppercases before matching; e.g. " w1aw " becomes "W1AW".
        val value = asciiUpper(asciiTrim(raw))
        return if (CALLSIGN_RE.matches(value)) value else null
    }

    // Removes control characters and format characters, trims ASCII whitespace
    // and truncates to LABEL_MAX_BYTES of UTF-8.
    fun cleanLabel(raw: String): String =
        truncateUtf8(asciiTrim(stripControl(raw, true)), LABEL_MAX_BYTES)

    // Removes Unicode control characters (Cc) and, with [stripFormat], format characters (Cf).
    fun stripControl(raw: String, stripFormat: Boolean = false): String {
        val sb = StringBuilder(raw.length)
        var i = 0
        while (i < raw.length) {
            val cp = raw.codePointAt(i)
            val type = Character.getType(cp)
            // Cc is always dropped; Cf, for example U+200B, is dropped only when stripFormat is
            // set.
            if (type != Character.CONTROL.toInt() && !(stripFormat && type == Character.FORMAT.toInt())) {
                sb.appendCodePoint(cp)
            }
            // Steps past both chars of a surrogate pair.
            i += Character.charCount(cp)
        }
        return sb.toString()
    }

    // True when the text contains any control character.
    fun hasControl(raw: String): Boolean = stripControl(raw) != raw

    // ASCII-only trim (space, tab, CR, LF).
    fun asciiTrim(s: String): String {
        var start = 0
        var end = s.length
        // Other Unicode spaces such as U+00A0 are left in place.
        while (start < end && s[start].let { it == ' ' || it == '\t' || it == '\r' || it == '\n' }) start++
        while (end > start && s[end - 1].let { it == ' ' || it == '\t' || it == '\r' || it == '\n' }) end--
        return s.substring(start, end)
    }

    fun asciiUpper(s: String): String = buildString(s.length) {
        for (c in s) append(if (c in 'a'..'z') c - 32 else c)
    }

    fun truncateUtf8(value: String, maxBytes: Int): String {
        var bytes = 0
        var end = 0
        while (end < value.length) {
            val cp = value.codePointAt(end)
            // Widths match the UTF-8 byte count of each code point.
            val width = when {
                cp < 0x80 -> 1
                cp < 0x800 -> 2
                cp < 0x10000 -> 3
                else -> 4
            }
            // Stops before a code point would exceed the limit, never splitting one; e.g. "aé€"
            // with 4 bytes keeps "aé" (1+2), since € would add 3.
            if (bytes + width > maxBytes) break
            bytes += width
            end += Character.charCount(cp)
        }
        return value.substring(0, end)
    }
}
