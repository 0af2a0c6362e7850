package unnamed;

/** A {@link LongValueProvider} that provides the same value on every call. */
public final class FixedValueProvider implements LongValueProvider {
    public final long value;

    public FixedValueProvider(long value) {
        this.value = value;
    }

    @Override
    public final long getValue() {
        return this.value;
    }
}
