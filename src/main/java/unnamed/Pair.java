/*
 * Holds two values of any type, both set once at construction.
 */
package unnamed;

public final class Pair {
    public final Object first;
    public final Object second;

    public Pair(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }
}
