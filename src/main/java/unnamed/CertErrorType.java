/*
 * Kinds of certificate error; Other covers anything outside the four named kinds.
 */
package unnamed;

public enum CertErrorType {
    NameMismatch,
    Expired,
    NotYetValid,
    UntrustedCa,
    Other
}
