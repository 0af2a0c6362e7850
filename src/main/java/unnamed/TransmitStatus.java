/*
 * Lists the reasons a transmit request can be refused, with None meaning no refusal.
 */
package unnamed;

/** Why a transmit request was refused, or None. */
public enum TransmitStatus {
    None,
    AlreadyTx,
    NotConnected,
    UdpNotReady,
    TgSettling
}
