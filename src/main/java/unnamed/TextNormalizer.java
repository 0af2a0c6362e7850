/*
 * Returns the NFC form, so a decomposed e plus combining acute and a precomposed é give the same
 * string.
 */
package unnamed;

import java.text.Normalizer;

/** Unicode normalization of a credential before it is fingerprinted (NFC). */
public final class TextNormalizer {
    private TextNormalizer() {
    }

    public static String normalize(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFC);
    }
}
