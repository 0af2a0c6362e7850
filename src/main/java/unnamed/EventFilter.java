/*
 * Declares accept and reject tests on a FlowKey and a factory method that builds a Condition from
 * a ConditionSpec.
 */
package unnamed;

public interface EventFilter {
    boolean isAccepted(FlowKey eventEntries);

    boolean isRejected(FlowKey eventEntries);

    Condition createCondition(ConditionSpec spec);
}
