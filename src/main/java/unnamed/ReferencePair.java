/*
 * A plain mutable holder for two DialogState references; both stay null until assigned.
 */
package unnamed;

public final class ReferencePair {
  public DialogState first;
  public DialogState second;
}
