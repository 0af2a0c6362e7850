/*
 * Encodes bytes to Base64 text and decodes it back by hand, using the standard 64-character
 * alphabet with '=' as a 65th entry at index 64 that marks padding. The class also holds separate
 * static helpers: an autofill id wrapper gated on API level 26, substrings taken before, after or
 * inside the packed selection of a ScopeState, a five-bit field extractor, and copies of an Object
 * array with a key/value pair inserted or removed or one element removed. None of the methods keep
 * state between calls.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class Base64Codec {
    public static String encodeChunked(final byte[] data, final boolean flag) {
        // Passes the full encoding, together with 64 and the caller's flag, to StringUtil.chunk
        // and returns its result unchanged.
        return StringUtil.chunk(encodeBase64(data), 64, flag);
    }
    
    public static String encodeBase64(final byte[] data) {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Each pass consumes a group of three input bytes and writes four characters; (length + 2)
        // / 3 rounds up so a trailing group of one or two bytes still gets a pass, e.g. 4 bytes
        // give 2 passes.
        for (int i = 0; i < (data.length + 2) / 3; ++i) {
            final short[] output = new short[4];
            final short[] input = new short[3];
            for (int j = 0; j < 3; ++j) {
                if (i * 3 + j < data.length) {
                    // Masking with 0xFF turns the signed byte into 0..255, which frees -1 to mark
                    // a position past the end of the data.
                    input[j] = (short)(data[i * 3 + j] & 0xFF);
                }
                else {
                    input[j] = -1;
                }
            }
            // Worked example for the single byte 'M' (77): output[0] = 77 >> 2 = 19 ('T'),
            // output[1] = (77 & 3) << 4 = 16 ('Q'), and since input[1] is -1 both remaining slots
            // take 64, giving "TQ==".
            output[0] = (short)(input[0] >> 2);
            if (input[1] == -1) {
                output[1] = (short)((input[0] & 0x3) << 4);
            }
            else {
                output[1] = (short)(((input[0] & 0x3) << 4) + (input[1] >> 4));
            }
            // One real byte in the group yields two padding characters and two real bytes yield
            // one.
            if (input[1] == -1) {
                output[3] = (output[2] = 64);
            }
            else if (input[2] == -1) {
                output[2] = (short)((input[1] & 0xF) << 2);
                output[3] = 64;
            }
            else {
                output[2] = (short)(((input[1] & 0xF) << 2) + (input[2] >> 6));
                output[3] = (short)(input[2] & 0x3F);
            }
            for (int n = 0; output.length > n; ++n) {
                byteArrayOutputStream.write("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(output[n]));
            }
        }
        return byteArrayOutputStream.toString();
    }
    
    public static byte[] decode(final String s) {
        final ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Whitespace such as line breaks is dropped before the length check, so wrapped input
        // still decodes.
        for (final byte b : s.getBytes()) {
            if (!Character.isWhitespace((char) b)) {
                os.write(b);
            }
        }
        final byte[] encoded = os.toByteArray();
        // After stripping, the text must form whole four-character groups; otherwise the method
        // returns null rather than throwing.
        if (encoded.length % 4 != 0) {
            return null;
        }
        os.reset();
        final DataOutputStream out = new DataOutputStream(os);
        for (int j = 0; j < (encoded.length + 3) / 4; ++j) {
            final short[] indices = new short[4];
            final short[] decoded = new short[3];
            for (int k = 0; k < 4; ++k) {
                // Each character maps to its alphabet position, so '=' becomes 64, which the
                // checks below use to spot padding.
                indices[k] = (short)"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".indexOf(encoded[j * 4 + k]);
            }
            // Reversing the example above, "TQ==" gives indices 19, 16, 64, 64 and decoded[0] =
            // (19 << 2) + (16 >> 4) = 77.
            decoded[0] = (short)((indices[0] << 2) + (indices[1] >> 4));
            // Padding in slot 2 means one byte was encoded; the low four bits of indices[1] must
            // then be zero, otherwise the method returns null.
            if (indices[2] == 64) {
                decoded[2] = (decoded[1] = -1);
                if ((indices[1] & 0xF) != 0x0) {
                    return null;
                }
            }
            else if (indices[3] == 64) {
                decoded[1] = (short)(((indices[1] << 4) + (indices[2] >> 2)) & 0xFF);
                decoded[2] = -1;
                // With a single '=', two bytes were encoded and the low two bits of indices[2]
                // must be zero.
                if ((indices[2] & 0x3) != 0x0) {
                    return null;
                }
            }
            else {
                decoded[1] = (short)(((indices[1] << 4) + (indices[2] >> 2)) & 0xFF);
                decoded[2] = (short)(((indices[2] << 6) + indices[3]) & 0xFF);
            }
            for (int l = 0; l < 3; ++l) {
                try {
                    // Only non-negative slots are written, which leaves out the -1 markers for
                    // padded positions.
                    if (decoded[l] >= 0) {
                        out.writeByte(decoded[l]);
                    }
                }
                catch (final IOException ex) {
                    // An IOException ends this group's writes, but the outer loop goes on with the
                    // next group.
                    break;
                }
            }
        }
        return os.toByteArray();
    }
    
    public static AutofillIdHolder getAutofillId(final View view) {
        // Below API level 26 no holder is built and callers get null; from 26 on the id from
        // AutofillSupport is wrapped.
        return (Build.VERSION.SDK_INT >= 26) ? new AutofillIdHolder(AutofillSupport.getAutofillId(view)) : null;
    }
    
    public static final TextBuffer getSelectedText(final ScopeState scopeState) {
        final TextBuffer text = scopeState.text;
        final long selection = scopeState.selection;
        // The selection is a single long; SearchFlags.getMin and getMax unpack its two bounds, and
        // the text between them is returned.
        return text.subSequence(SearchFlags.getMin(selection), SearchFlags.getMax(selection));
    }
    
    public static final TextBuffer getTextAfterCursor(final ScopeState scopeState, final int count) {
        final TextBuffer text = scopeState.text;
        final long selection = scopeState.selection;
        final int start = SearchFlags.getMax(selection);
        final int cursor = SearchFlags.getMax(selection);
        // The overflow test below relies on a sum wrapping only when its sign differs from both
        // operands, e.g. cursor 10 and count Integer.MAX_VALUE give a negative end, so ((count ^
        // end) & (cursor ^ end)) is negative.
        final int end = cursor + count;
        // on int overflow the end falls back to the text length
        return text.subSequence(start, Math.min(((count ^ end) & (cursor ^ end)) < 0 ? text.content.length() : end, text.content.length()));
    }
    
    public static final TextBuffer getTextBeforeCursor(final ScopeState scopeState, final int count) {
        final TextBuffer text = scopeState.text;
        final long selection = scopeState.selection;
        final int cursor = SearchFlags.getMin(selection);
        // The subtraction wraps only when cursor and count differ in sign and start differs in
        // sign from cursor, e.g. cursor 5 and count Integer.MIN_VALUE; Math.max with 0 also turns
        // an ordinary negative start, such as cursor 3 and count 10 giving -7, into 0.
        final int start = cursor - count;
        // on int overflow the start falls back to 0
        return text.subSequence(Math.max(0, ((cursor ^ start) & (count ^ cursor)) < 0 ? 0 : start), SearchFlags.getMin(selection));
    }
    
    /**
     * Arithmetic shift then a five-bit mask, so the result is 0..31; e.g. value 224 (binary
     * 11100000) with shift 5 gives 7.
     */
    public static final int getFiveBits(final int value, final int shift) {
        return value >> shift & 0x1F;
    }
    
    public static final Object[] insertPair(final Object[] source, final int index, final Object key, final Object value) {
        // The result is two slots longer; elements from index on are copied two places further
        // right and key and value fill the gap at index and index + 1, e.g. inserting at 2 into
        // [a, b, c, d] gives [a, b, key, value, c, d].
        final Object[] result = new Object[source.length + 2];
        ArrayUtils.copyInto(source, result, 0, index, 6);
        ArrayUtils.copyRange(source, result, index + 2, index, source.length);
        result[index] = key;
        result[index + 1] = value;
        return result;
    }
    
    public static final Object[] removePair(final int index, final Object[] source) {
        // The pair at index and index + 1 is dropped and later elements are copied down from index
        // + 2; a source shorter than two makes the new size negative and throws
        // NegativeArraySizeException.
        final Object[] result = new Object[source.length - 2];
        ArrayUtils.copyInto(source, result, 0, index, 6);
        ArrayUtils.copyRange(source, result, index, index + 2, source.length);
        return result;
    }
    
    public static final Object[] removeElement(final int index, final Object[] source) {
        // Same scheme for one element: everything after index moves down by one, and an empty
        // source throws NegativeArraySizeException.
        final Object[] result = new Object[source.length - 1];
        ArrayUtils.copyInto(source, result, 0, index, 6);
        ArrayUtils.copyRange(source, result, index, index + 1, source.length);
        return result;
    }
}
