/*
 * Two callbacks with no arguments: one for media being mounted, one for media being unmounted.
 */
package unnamed;

/** What SystemEventReceiver's last mode tells of removable media being mounted or unmounted. */
public interface MediaStateListener {
    void onMounted();

    void onUnmounted();
}
