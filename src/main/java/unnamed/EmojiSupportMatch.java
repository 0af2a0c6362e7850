/*
 * Wraps an int code in a value type whose equality and hash depend only on that code, and names
 * codes 0, 1 and 2.
 */
package unnamed;

public final class EmojiSupportMatch {

    public final int value;

    public EmojiSupportMatch(int i) {
	this.value = i;
    }

    public static String nameOf(int i) {
	// Codes outside 0 to 2 take the last branch instead of raising an error.
	return i == 0 ? "EmojiSupportMatch.Default" : i == 1 ? "EmojiSupportMatch.None" : i == 2 ? "EmojiSupportMatch.All" : bt0.j("Invalid(value=", i, ")");
    }

    @Override
    public final boolean equals(Object o) {

	// A null argument fails this test, so equals returns false before the cast.
	if (!(o instanceof EmojiSupportMatch)) {
	    return false;
	}

	int i = ((EmojiSupportMatch) o).value;
	int j = this.value;

	return j == i;
    }

    @Override
    public final int hashCode() {
	return Integer.hashCode(this.value);
    }

    @Override
    public final String toString() {
	return nameOf(this.value);
    }
}
