package unnamed;

/**
 * Parameters for running a chain of operations from an owner.
 */
public final class ExecutionParams {
    public Object owner;
    public Operation[] operations;
    public boolean chained;
    public short flags;

    public ExecutionParams copy() {
        // Fails unless an owner is set before copying.
        TextUtils2.require("execute parameter required",
                this.owner != null);
        Operation[] operations = this.operations;
        boolean z = this.chained;
        short s = this.flags;
        ExecutionParams availableParams = new ExecutionParams();
        // The copy's owner is this object, not the original owner.
        availableParams.owner = this;
        availableParams.operations = operations;
        // Chaining is kept only when there are operations; with a null array it is always false.
        availableParams.chained = operations == null ? false : z;
        availableParams.flags = s;
        return availableParams;
    }
}
