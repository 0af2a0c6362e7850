package unnamed;

/**
 * A ChangeListener that only stores a StateSource target and a kind tag, adding no behaviour of
 * its own.
 */
public final class TaggedCallback implements ChangeListener {
    public final byte kind;
    public final StateSource target;

    public TaggedCallback(StateSource target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
