/*
 * Immutable KeyTypeProvider that hands back the key and type functions given to its constructor;
 * the third argument is kept in the public initializer field.
 */
package unnamed;

public final class KeyTypeHolder implements KeyTypeProvider {
    public final Function1Like key;
    public final Function1Like type;
    public final EntryOptions initializer;

    public KeyTypeHolder(Function1Like key, Function1Like type, EntryOptions expr) {
        this.key = key;
        this.type = type;
        this.initializer = expr;
    }

    @Override
    public final Function1Like getKey() {
        return key;
    }

    @Override
    public final Function1Like getType() {
        return type;
    }
}
