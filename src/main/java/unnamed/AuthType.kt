/*
 * The two login modes: EmailCert has ordinal 0 and CallPassword has ordinal 1.
 */
package unnamed

/** How a profile logs in to the reflector: e-mail + client certificate, or callsign + password. */
enum class AuthType {
    EmailCert,
    CallPassword,
}
