/*
 * Callback with one method, invoked with an EventData for each event.
 */
package unnamed;

public interface EventCallback {
    void onEvent(EventData event);
}
