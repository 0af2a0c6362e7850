/*
 * A snapshot record holding one float. assign copies the float from another record, and create
 * makes a copy built with the given long.
 */
package unnamed;

public final class FloatStateRecord extends StateRecord {
    public float value;

    public FloatStateRecord(float f, long j) {
        super(j);
        this.value = f;
    }

    @Override // unnamed.StateRecord
    public final void assign(StateRecord stateRecord) {
        // The cast throws ClassCastException if the other record is of any other type.
        this.value = ((FloatStateRecord) stateRecord).value;
    }

    @Override // unnamed.StateRecord
    public final StateRecord create(long j) {
        return new FloatStateRecord(this.value, j);
    }
}
