/*
 * Single-method interface: any non-null result is the message to show, and null means connecting
 * may proceed.
 */
package unnamed;

/** Tells whether the CA bundle state blocks connecting: the message to show, or null. */
public interface CaBundleSource {
    Object blockingMessage();
}
