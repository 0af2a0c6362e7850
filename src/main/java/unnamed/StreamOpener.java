/*
 * Declares one method that turns a position, a request and options into a Listing.
 */
package unnamed;

public interface StreamOpener {
    Listing open(long position, OpenRequest request, OpenOptions options);
}
