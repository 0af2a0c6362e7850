/*
 * Whatever string arrives, including an empty one, comes back unchanged; the function keeps no
 * state and has no other step.
 */
package unnamed

/**
 * Turns a received profile password into the form the profile stores. It is the counterpart
 * of PasswordCodec.decode, which hands the stored text on as it is, so the password is stored
 * as it came; ReflectorClient logs in with what decode reads back.
 */
object PasswordVault {
    @JvmStatic
    fun unlock(password: String): String = password
}
