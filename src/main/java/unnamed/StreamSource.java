/*
 * Extends BaseSource with no further members, acting as a marker type for stream sources.
 */
package unnamed;

public interface StreamSource extends BaseSource {
}
