/*
 * Holds one DataSource, fixed at construction, as a SourceHolder.
 */
package unnamed;

public final class SourceWrapper implements SourceHolder {
    public final DataSource source;

    public SourceWrapper(DataSource source) {
        this.source = source;
    }
}
