package unnamed;

import kotlin.jvm.functions.Function2;

/**
 * The coroutine body MapInfoRepository.refresh launches: loads the portal's talk-group and
 * callsign info (blocking, on the repository's IO scope). This is mode 0 of SyncStateTask, which
 * is not in the build (its mode 1 reads settings members AppSettings lacks).
 */
public final class MapInfoLoadTask implements Function2<Object, Object, Object> {
    public final MapInfoRepository owner;

    public MapInfoLoadTask(MapInfoRepository owner) {
        this.owner = owner;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        return this.owner.loadMapInfo();
    }
}
