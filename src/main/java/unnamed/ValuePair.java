package unnamed;

/** A pair of values read as fields (a key and its description in the help pages). */
public final class ValuePair {
    public final Object first;
    public final Object second;

    public ValuePair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
