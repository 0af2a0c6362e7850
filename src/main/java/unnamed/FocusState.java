/*
 * Enumerates three focus states: focused, and two unfocused variants split by emptiness.
 */
package unnamed;

public enum FocusState {
    Focused,
    UnfocusedEmpty,
    UnfocusedNotEmpty;

    FocusState() {
    }
}
