/*
 * A job node that only passes its owner to the JobNodeBase constructor.
 */
package unnamed;

public final class ScopedWrapper extends JobNodeBase {
    public ScopedWrapper(JobOwner owner) {
        super(owner);
    }
}
