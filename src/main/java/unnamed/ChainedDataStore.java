/*
 * Chains DataStore handles from child to parent and serves as a coroutine context element under
 * ContextKeys.dataStoreUpdate. updateData compares the given handle with each link's handle, from
 * this node up to the root, and fails through Checks.throwIllegalState on the first identical
 * instance. The context methods delegate to ContextOps.
 */
package unnamed;

public final class ChainedDataStore implements ContextElement {
    public final DataStoreHandle data;
    public final ChainedDataStore parent;

    public ChainedDataStore(ChainedDataStore parent, DataStoreHandle data) {
        this.parent = parent;
        this.data = data;
    }

    public final void updateData(DataStoreHandle value) {
        // Identity comparison, not equals. Example: in chain C→B→A, passing B's handle fails at B,
        // while a handle no link holds returns quietly after A.
        if (this.data != value) {
            ChainedDataStore parent = this.parent;
            if (parent != null) {
                parent.updateData(value);
                return;
            }
            return;
        }
        Checks.throwIllegalState("Calling updateData inside updateData on the same DataStore instance is not supported\nsince updates made in the parent updateData call will not be visible to the nested\nupdateData call. See https://issuetracker.google.com/issues/241760537 for details.");
    }

    @Override
    public final Object fold(Object initial, TwoArgFunction operation) {
        return operation.invoke(initial, this);
    }

    @Override
    public final ContextElement get(ContextKey key) {
        return ContextOps.getElement(this, key);
    }

    @Override
    public final ContextKey getKey() {
        return ContextKeys.dataStoreUpdate;
    }

    @Override
    public final ContextChain minusKey(ContextKey key) {
        return ContextOps.minusKey(this, key);
    }

    @Override
    public final ContextChain plus(ContextChain context) {
        return ContextOps.plus(this, context);
    }
}
