/*
 * A clickable text span that, when tapped, asks the host node to perform its stored accessibility
 * action.
 */
package unnamed;

import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;

public final class AccessibilityClickableSpan extends ClickableSpan {
    public final int virtualViewId;
    public final NodeInfoWrapper host;
    public final int action;

    public AccessibilityClickableSpan(int virtualViewId, NodeInfoWrapper host, int action) {
        this.virtualViewId = virtualViewId;
        this.host = host;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        Bundle arguments = new Bundle();
        // The virtual view id goes into the action's argument bundle under this key, so the node
        // can tell which span was clicked.
        arguments.putInt("ACCESSIBILITY_CLICKABLE_SPAN_ID", this.virtualViewId);
        this.host.info.performAction(this.action, arguments);
    }
}
