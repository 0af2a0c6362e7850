/*
 * Holds the two byte arrays of a key update as given. The getters return the stored arrays
 * themselves, so a caller that writes into them changes this object.
 */
package unnamed;

/** UDP cipher parameters sent by the reflector: key bytes and the random part of the IV. */
public final class KeyUpdate {
    private final byte[] key;
    private final byte[] ivRandomBytes;

    public KeyUpdate(byte[] key, byte[] ivRandomBytes) {
        this.key = key;
        this.ivRandomBytes = ivRandomBytes;
    }

    public byte[] getKey() {
        return key;
    }

    public byte[] getIvRandomBytes() {
        return ivRandomBytes;
    }
}
