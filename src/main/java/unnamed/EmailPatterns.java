/*
 * Holds a Kotlin Regex built once from Android's Patterns.EMAIL_ADDRESS, for checking e-mail
 * input.
 */
package unnamed;

import android.util.Patterns;

import kotlin.text.Regex;

/** The e-mail address pattern of the certificate request. */
public final class EmailPatterns {
    public static final Regex EMAIL = new Regex(Patterns.EMAIL_ADDRESS.pattern());

    private EmailPatterns() {
    }
}
