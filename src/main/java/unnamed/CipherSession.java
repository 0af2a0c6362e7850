/*
 * Seals and opens datagrams with AES/GCM under a key and IV random part chosen by
 * createKeyMaterial, which also resets the packet counter. encrypt takes the next counter value
 * and puts it, and optionally the client id, in front of the sealed bytes. decrypt reads the
 * counter back from the first four bytes and rebuilds the same IV with the stored client id. All
 * three public methods lock the instance, so counter use and the key fields change together.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * UDP ciphering of protocol 3 (AES-128-GCM, 8-byte tag). The IV is the random part, the client id
 * and a packet counter; the counter travels in front of each datagram as additional data, and the
 * first datagram after a key change also carries the client id there.
 */
public final class CipherSession {
    private static final int IV_RANDOM_LENGTH = 6;
    private static final int TAG_BITS = 64;

    private final SecureRandom random = new SecureRandom();
    public SecretKeySpec defaultKey;
    public byte[] defaultIv;
    public SecretKeySpec key;
    public byte[] iv;
    private int clientId;
    private int counter;

    /** New key and IV random part for the given client id, as (IV random part, key) blobs for NodeInfo. */
    public synchronized ValuePair createKeyMaterial(int clientId) {
        byte[] keyBytes = new byte[16];
        byte[] ivRandom = new byte[IV_RANDOM_LENGTH];
        random.nextBytes(keyBytes);
        random.nextBytes(ivRandom);
        this.defaultKey = new SecretKeySpec(keyBytes, "AES");
        this.defaultIv = ivRandom;
        this.key = defaultKey;
        this.iv = defaultIv;
        this.clientId = clientId;
        this.counter = 0;
        return new ValuePair(ivRandom, keyBytes);
    }

    public synchronized byte[] encrypt(byte[] plain, boolean withClientId) throws GeneralSecurityException {
        // Post-increment: the first packet after createKeyMaterial uses counter 0 and the next
        // uses 1. Each value feeds both the header and the IV.
        int current = counter++;
        ByteBuffer aad = ByteBuffer.allocate(withClientId ? 6 : 4).order(ByteOrder.BIG_ENDIAN);
        aad.putInt(current);
        if (withClientId) {
            aad.putShort((short) clientId);
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, ivFor(current)));
        cipher.updateAAD(aad.array());
        byte[] sealed = cipher.doFinal(plain);
        // The packet is the header followed by the ciphertext with its 8-byte tag appended. A
        // 10-byte payload without client id gives 4 + 10 + 8 = 22 bytes.
        byte[] packet = Arrays.copyOf(aad.array(), aad.capacity() + sealed.length);
        System.arraycopy(sealed, 0, packet, aad.capacity(), sealed.length);
        return packet;
    }

    public synchronized byte[] decrypt(byte[] packet) throws GeneralSecurityException {
        int packetCounter = ByteBuffer.wrap(packet, 0, 4).order(ByteOrder.BIG_ENDIAN).getInt();
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(TAG_BITS, ivFor(packetCounter)));
        cipher.updateAAD(packet, 0, 4);
        return cipher.doFinal(packet, 4, packet.length - 4);
    }

    /**
     * Builds the 12-byte IV, all big-endian: bytes 0 to 5 come from iv, bytes 6 and 7 hold the
     * client id and bytes 8 to 11 the counter. Client id 0x0102 with counter 5 ends in 01 02 00 00
     * 00 05.
     */
    private byte[] ivFor(int packetCounter) {
        ByteBuffer buffer = ByteBuffer.allocate(IV_RANDOM_LENGTH + 6).order(ByteOrder.BIG_ENDIAN);
        // An iv shorter than six bytes leaves the rest of the random part zero, because the fresh
        // buffer is zero-filled and position is then forced to 6.
        buffer.put(iv, 0, Math.min(iv.length, IV_RANDOM_LENGTH));
        buffer.position(IV_RANDOM_LENGTH);
        buffer.putShort((short) clientId);
        buffer.putInt(packetCounter);
        return buffer.array();
    }
}
