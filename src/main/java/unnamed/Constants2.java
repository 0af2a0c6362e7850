/*
 * Holds one shared Marker constant, exposed as EMPTY.
 */
package unnamed;

public abstract class Constants2 {
    public static final Marker EMPTY = new Marker(0);
}
