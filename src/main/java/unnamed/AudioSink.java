/*
 * One-method callback that takes each audio payload byte array as it arrives.
 */
package unnamed;

/** Receives each decoded-to-be audio payload from the reflector. */
public interface AudioSink {
    void invoke(byte[] payload);
}
