/*
 * Abstract matcher that tests an h1 target and selects s20 items from it.
 */
package unnamed;

public abstract class Query {
    public abstract boolean matches(h1 target);

    public abstract s20[] select(h1 target);
}
