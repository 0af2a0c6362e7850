/*
 * Produces and holds one party's key material: an X25519 key pair as raw bytes, a nonce and a text
 * token. generate draws all of it from the supplied SecureRandom, and getCommit derives a
 * commitment from the public key and nonce through PocShareCrypto each time it is called.
 */
package com.telririx.svxconnect.pocshare;

import java.security.SecureRandom;

import org.bouncycastle.crypto.AsymmetricCipherKeyPair;
import org.bouncycastle.crypto.generators.X25519KeyPairGenerator;
import org.bouncycastle.crypto.params.AsymmetricKeyParameter;
import org.bouncycastle.crypto.params.X25519KeyGenerationParameters;
import org.bouncycastle.crypto.params.X25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.X25519PublicKeyParameters;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.PocShareCrypto;

public final class PocKeys {
    /**
     * Singleton carrying the generate factory; the static generate below forwards to it.
     */
    public static final Companion Companion = new Companion(null);
    private final byte[] skR;
    private final byte[] pkR;
    private final byte[] na;
    private final String pocToken;

    public PocKeys(byte[] skR, byte[] pkR, byte[] na, String pocToken) {
        this.skR = skR;
        this.pkR = pkR;
        this.na = na;
        this.pocToken = pocToken;
    }

    /**
     * Not cached: the commitment is recomputed from pkR and na on every call, and the getters hand
     * out these same arrays, so changing their contents changes later commits.
     */
    public final byte[] getCommit() {
        return PocShareCrypto.INSTANCE.commit(this.pkR, this.na);
    }

    public final byte[] getNa() {
        return this.na;
    }

    public final byte[] getPkR() {
        return this.pkR;
    }

    public final String getPocToken() {
        return this.pocToken;
    }

    public final byte[] getSkR() {
        return this.skR;
    }

    /** Static form of {@link Companion#generate}, as Kotlin callers write it. */
    public static PocKeys generate(SecureRandom random) {
        return Companion.generate(random);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PocKeys generate(SecureRandom random) {
            X25519KeyPairGenerator x25519KeyPairGenerator = new X25519KeyPairGenerator();
            // The generator draws its private key from the caller's SecureRandom, so that source
            // alone decides the key.
            x25519KeyPairGenerator.init(new X25519KeyGenerationParameters(random));
            AsymmetricCipherKeyPair generateKeyPair = x25519KeyPairGenerator.generateKeyPair();
            AsymmetricKeyParameter privateKey = generateKeyPair.getPrivate();
            // Keys are exported as raw 32-byte X25519 encodings, not as ASN.1 structures.
            byte[] encoded = ((X25519PrivateKeyParameters) privateKey).getEncoded();
            AsymmetricKeyParameter publicKey = generateKeyPair.getPublic();
            byte[] encoded2 = ((X25519PublicKeyParameters) publicKey).getEncoded();
            PocShareCrypto pocShareCrypto = PocShareCrypto.INSTANCE;
            // Java evaluates arguments left to right, so the random stream is consumed for the key
            // pair first, then the nonce, then the token.
            return new PocKeys(encoded, encoded2, pocShareCrypto.newNonce(random), pocShareCrypto.newToken(random));
        }
    }
}
