/*
 * ValueSource that reads the current value from an ObservableState on each call and ignores the
 * Scope argument. Two holders are equal only when they wrap the same state instance, and the hash
 * comes from that state, which keeps equals and hashCode consistent.
 */
package unnamed;

public final class DynamicValueHolder implements ValueSource {
    public final ObservableState state;
    
    public DynamicValueHolder(final ObservableState state) {
        this.state = state;
    }
    
    @Override
    public final Object getValue(final Scope scope) {
        return this.state.getValue();
    }
    
    @Override
    public final boolean equals(final Object o) {
        return this == o || (o instanceof DynamicValueHolder && this.state == ((DynamicValueHolder)o).state);
    }
    
    @Override
    public final int hashCode() {
        return this.state.hashCode();
    }
    
    @Override
    public final String toString() {
        return "DynamicValueHolder(state=" + this.state + ")";
    }
}
