/*
 * The states a reflector connection goes through, declared in the order the client steps through
 * them.
 */
package unnamed

/** Steps of the reflector connection, in the order the client goes through them. */
enum class ConnectionState {
    Disconnected,
    Connecting,
    ExpectAuthChallenge,
    ExpectCAInfo,
    ExpectCABundle,
    ExpectStartEncryption,
    SslHandshake,
    ExpectServerInfo,
    Connected,
}
