/*
 * A no-argument callback that takes the MapInfoRepository from PortalSync.instance, calls its
 * refresh and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** The portal refresh button's action (kind 10; the first commit lacks this class): a portal sync now. */
public final class RefreshAction implements Function0 {
    public final byte kind;

    public RefreshAction(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        ((MapInfoRepository) PortalSync.instance.getValue()).refresh();
        return Unit.INSTANCE;
    }
}
