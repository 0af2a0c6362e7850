/*
 * The repository is built inside the lazy initializer, so its daily sync task starts only when the
 * value is first read. Every later read returns that same repository without starting another
 * task.
 */
package unnamed;

/**
 * The portal sync the Settings tab reads (syncing, last error, refresh): one MapInfoRepository
 * (it fetches talkgroups.json and callsigns.json from the portal), made on first use, with its
 * daily update (SyncStateTask mode 1) started on the repository's scope.
 */
public final class PortalSync {
    public static final LazyValue instance = new LazyValue(() -> {
        MapInfoRepository repository = new MapInfoRepository();
        CoroutineBuilders.launch$default(repository.scope, null, null, new SyncStateTask((byte) 1, repository), 3);
        return repository;
    });
}
