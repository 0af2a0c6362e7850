/*
 * Finds the next or previous text segment around an offset and returns it as a range from
 * range(start, end), or null when there is none. The kind byte picks the strategy. Kind 0 treats
 * each span between BreakIterator boundaries as a unit. Kind 1 accepts only spans that start and
 * end words of letters or digits. Any other kind steps line by line through a TextLayoutData kept
 * in the same backend field. For kinds 0 and 1 the BreakIterator must hold the same text that
 * getText returns, which setText ensures by updating both together.
 */
package unnamed;

import java.text.BreakIterator;

public final class TextSegmenter extends TextSegmenterBase {
    public static TextSegmenter characterInstance;
    public static TextSegmenter layoutInstance;
    public static final BidiDirection rtlDirection = BidiDirection.Rtl;
    public static final BidiDirection ltrDirection = BidiDirection.Ltr;
    public static TextSegmenter wordInstance;
    /**
     * Holds a BreakIterator for kinds 0 and 1 and a TextLayoutData for other kinds; each method
     * casts it according to kind.
     */
    public Object backend;
    public final byte kind;

    public TextSegmenter(byte b) {
        this.kind = b;
    }

    @Override
    public final int[] following(int i) {
        switch (this.kind) {
            case 0: {
                int length = getText().length();
                // Empty text or an offset at or past the end gives null, and a negative offset is
                // clamped to 0.
                if (length > 0 && i < length) {
                    if (i < 0) {
                        i = 0;
                    }
                    do {
                        // If i is not a boundary, the loop moves to the next boundary and retries,
                        // so an offset inside a unit starts from the following unit.
                        if (((BreakIterator) this.backend).isBoundary(i)) {
                            int following = ((BreakIterator) this.backend).following(i);
                            // -1 means there is no boundary after i, so no unit remains.
                            if (following == -1) {
                                return null;
                            }
                            return range(i, following);
                        }
                        i = ((BreakIterator) this.backend).following(i);
                    } while (i != -1);
                }
                return null;
            }
            case 1:
                if (getText().length() > 0 && i < getText().length()) {
                    if (i < 0) {
                        i = 0;
                    }
                    do {
                        // A word starts at a letter or digit that has no letter or digit before
                        // it. With a word BreakIterator over "hi yo" and i = 1, the loop steps to
                        // 2 (a space), then to 3, where 'y' starts a word; following gives 5,
                        // which is a word end, so the range is 3 to 5.
                        if (isWordChar(i) && (i == 0 || !isWordChar(i - 1))) {
                            int following2 = ((BreakIterator) this.backend).following(i);
                            // If the next stop is not a word end, the method returns null instead
                            // of searching further.
                            if (following2 != -1 && isWordEnd(following2)) {
                                return range(i, following2);
                            }
                            return null;
                        }
                        i = ((BreakIterator) this.backend).following(i);
                    } while (i != -1);
                }
                return null;
            default: {
                if (getText().length() <= 0 || i >= getText().length()) {
                    return null;
                }
                TextLayoutData textLayoutResult = (TextLayoutData) this.backend;
                int line;
                if (i < 0) {
                    if (textLayoutResult == null) {
                        RuntimeChecks.throwUninitialized("layoutResult");
                        throw null;
                    }
                    line = textLayoutResult.paragraphs.lineForOffset(0);
                } else {
                    if (textLayoutResult == null) {
                        RuntimeChecks.throwUninitialized("layoutResult");
                        throw null;
                    }
                    line = textLayoutResult.paragraphs.lineForOffset(i);
                    if (resolveBoundary(line, rtlDirection) != i) {
                        line++;
                    }
                }
                TextLayoutData textLayoutResult2 = (TextLayoutData) this.backend;
                if (textLayoutResult2 == null) {
                    RuntimeChecks.throwUninitialized("layoutResult");
                    throw null;
                }
                // Past the last line nothing follows.
                if (line >= textLayoutResult2.paragraphs.lineCount) {
                    return null;
                }
                // The end is one past the line's other boundary, which makes the range end
                // exclusive.
                return range(resolveBoundary(line, rtlDirection), resolveBoundary(line, ltrDirection) + 1);
            }
        }
    }

    @Override
    public final int[] preceding(int i) {
        int i2 = this.kind;
        switch (i2) {
            case 0: {
                int length = getText().length();
                // Text that is empty, or an offset of 0 or less, gives null; offsets beyond the
                // length are clamped to the length.
                if (length > 0 && i > 0) {
                    if (i > length) {
                        i = length;
                    }
                    do {
                        if (((BreakIterator) this.backend).isBoundary(i)) {
                            int preceding = ((BreakIterator) this.backend).preceding(i);
                            if (preceding == -1) {
                                return null;
                            }
                            // The unit returned ends at i and begins at the previous boundary.
                            return range(preceding, i);
                        }
                        i = ((BreakIterator) this.backend).preceding(i);
                    } while (i != -1);
                }
                return null;
            }
            case 1: {
                int length = getText().length();
                if (length > 0 && i > 0) {
                    if (i > length) {
                        i = length;
                    }
                    do {
                        // The loop walks back to a word end, then takes the previous boundary. The
                        // range is returned only if that boundary starts a word, and null
                        // otherwise.
                        if (i <= 0 || isWordEnd(i)) {
                            int preceding2 = ((BreakIterator) this.backend).preceding(i);
                            if (preceding2 != -1 && isWordChar(preceding2) && (preceding2 == 0 || !isWordChar(preceding2 - 1))) {
                                return range(preceding2, i);
                            }
                            return null;
                        }
                        i = ((BreakIterator) this.backend).preceding(i);
                    } while (i != -1);
                }
                return null;
            }
            default:
                if (getText().length() > 0 && i > 0) {
                    int length = getText().length();
                    TextLayoutData textLayoutResult = (TextLayoutData) this.backend;
                    int line;
                    // Offsets beyond the text use the line that holds the end. Otherwise the line
                    // is kept only when i is one past its Ltr boundary, else the previous line is
                    // used, and a line below 0 gives null.
                    if (i > length) {
                        if (textLayoutResult == null) {
                            RuntimeChecks.throwUninitialized("layoutResult");
                            throw null;
                        }
                        line = textLayoutResult.paragraphs.lineForOffset(getText().length());
                    } else {
                        if (textLayoutResult == null) {
                            RuntimeChecks.throwUninitialized("layoutResult");
                            throw null;
                        }
                        line = textLayoutResult.paragraphs.lineForOffset(i);
                        if (resolveBoundary(line, ltrDirection) + 1 != i) {
                            line--;
                        }
                    }
                    if (line >= 0) {
                        return range(resolveBoundary(line, rtlDirection), resolveBoundary(line, ltrDirection) + 1);
                    }
                }
                return null;
        }
    }

    public void setText(String str) {
        switch (this.kind) {
            case 0:
                this.text = str;
                ((BreakIterator) this.backend).setText(str);
                return;
            default:
                this.text = str;
                ((BreakIterator) this.backend).setText(str);
                return;
        }
    }

    /**
     * Compares the requested direction with the paragraph direction at the line start. If they
     * differ, the result is the line start; if they match, it is lineEnd minus 1. For a line
     * covering 0 to 5 in an Ltr paragraph, Ltr gives 4 and Rtl gives 0, so the callers build the
     * range 0 to 5. A missing layout result throws through throwUninitialized.
     */
    public int resolveBoundary(int i, BidiDirection textDirection) {
        TextLayoutData textLayoutResult = (TextLayoutData) this.backend;
        if (textLayoutResult != null) {
            int f = textLayoutResult.lineStart(i);
            TextLayoutData textLayoutResult2 = (TextLayoutData) this.backend;
            if (textLayoutResult2 != null) {
                if (textDirection != textLayoutResult2.paragraphDirection(f)) {
                    TextLayoutData textLayoutResult3 = (TextLayoutData) this.backend;
                    if (textLayoutResult3 != null) {
                        return textLayoutResult3.lineStart(i);
                    }
                    RuntimeChecks.throwUninitialized("layoutResult");
                    throw null;
                }
                TextLayoutData textLayoutResult4 = (TextLayoutData) this.backend;
                if (textLayoutResult4 != null) {
                    return textLayoutResult4.paragraphs.lineEnd(i, false) - 1;
                }
                RuntimeChecks.throwUninitialized("layoutResult");
                throw null;
            }
            RuntimeChecks.throwUninitialized("layoutResult");
            throw null;
        }
        RuntimeChecks.throwUninitialized("layoutResult");
        throw null;
    }

    /**
     * True when the character before i is a letter or digit and i is the text end or a non-word
     * character; in "ab c", offset 2 is a word end and 1 is not.
     */
    public boolean isWordEnd(int i) {
        if (i > 0 && isWordChar(i - 1) && (i == getText().length() || !isWordChar(i))) {
            return true;
        }
        return false;
    }

    /**
     * Offsets out of range count as non-word characters, so callers may probe i - 1 at 0 or i at
     * the end; the test uses the whole code point at i.
     */
    public boolean isWordChar(int i) {
        if (i >= 0 && i < getText().length()) {
            return Character.isLetterOrDigit(getText().codePointAt(i));
        }
        return false;
    }
}
