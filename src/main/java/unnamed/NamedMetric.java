/*
 * Metric group with two NamedValues, one with the given name and one with " maximum" appended;
 * toString returns the bare name.
 */
package unnamed;

public final class NamedMetric implements MetricGroup {
    public final String name;
    public final NamedValue qps;
    public final NamedValue rps;

    public NamedMetric(String name) {
        this.name = name;
        this.qps = new NamedValue(name);
        this.rps = new NamedValue(name.concat(" maximum"));
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
