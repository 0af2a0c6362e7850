/*
 * Declares one operation that opens a ValueStream for a given SessionConfig.
 */
package unnamed;

public interface SessionFactory2 {
    ValueStream open(SessionConfig config);
}
