/*
 * Blocking action that sets the AppCoordinator's busyState to false and then the given
 * MutableValueState to false, returning Unit. Both mode values run the same two steps in the same
 * order.
 */
package unnamed;

public final class ResetFlagAction implements BlockingAction {
    public final byte mode;

    public final AppCoordinator owner;

    public final MutableValueState stateFlag;

    public ResetFlagAction(final AppCoordinator owner, final MutableValueState stateFlag, final byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.stateFlag = stateFlag;
    }

    @Override
    public final Object run() {
        final Unit instance = Unit.INSTANCE;
        final AppCoordinator owner = this.owner;
        final MutableValueState stateFlag = this.stateFlag;
        switch (this.mode) {
            case 0:
                owner.busyState.set(null, Boolean.FALSE);
                stateFlag.setValue(Boolean.FALSE);
                return instance;
            default:
                owner.busyState.set(null, Boolean.FALSE);
                stateFlag.setValue(Boolean.FALSE);
                return instance;
        }
    }
}
