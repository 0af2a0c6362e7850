package unnamed

import java.security.GeneralSecurityException

/**
 * Turns a received profile password into the form the profile stores (PasswordCodec reads it back).
 * The vault's cipher and key names are hidden in this tree, as in PasswordCodec and
 * DeviceSecretStore, so unlocking cannot be done here: password bundles end in "import_failed".
 */
object PasswordVault {
    @JvmStatic
    fun unlock(password: String): String =
        throw GeneralSecurityException("password vault: cipher not in this tree")
}
