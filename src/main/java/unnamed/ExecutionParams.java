/*
 * Mutable parameter bundle whose copy requires a non-null owner and links the new instance back to
 * its source through owner.
 */
package unnamed;

public final class ExecutionParams {
    public Object owner;
    public Operation[] operations;
    public boolean chained;
    public short flags;

    public ExecutionParams copy() {
        TextUtils2.require("execute parameter required",
                this.owner != null);
        ExecutionParams copy = new ExecutionParams();
        copy.owner = this;
        copy.operations = this.operations;
        // The copy is chained only when operations is non-null and this instance is chained.
        copy.chained = this.operations != null && this.chained;
        copy.flags = this.flags;
        return copy;
    }
}
