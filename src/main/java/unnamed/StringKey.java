/*
 * Wraps a string as a key: equals, hashCode and toString all defer to the wrapped value, so two
 * keys with equal text are interchangeable.
 */
package unnamed;

public final class StringKey {

    public final String value;

    public StringKey(String value) {
        this.value = value;
    }

    public final boolean equals(Object other) {
        return other instanceof StringKey && this.value.equals(((StringKey) other).value);
    }

    public final int hashCode() {
        return this.value.hashCode();
    }

    public final String toString() {
        return this.value;
    }
}
