/*
 * Exposes charset constants under three names, all the same UTF-8 instance, so text decoded with
 * any of them reads alike.
 */
package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/** Only the members the callers use: the real kotlin.text.Charsets values. */
public final class TextCharsets {
    /** The charset bundle text is decoded with. */
    public static final Charset INPUT = Charsets.UTF_8;
    public static final Charset UTF_8 = Charsets.UTF_8;
    public static final Charset DEFAULT = Charsets.UTF_8;
}
