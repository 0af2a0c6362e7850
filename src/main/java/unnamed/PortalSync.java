package unnamed;

/**
 * The portal sync the Settings tab reads (syncing, last error, refresh): one MapInfoRepository
 * (it fetches talkgroups.json and callsigns.json from the portal), made on first use.
 */
public final class PortalSync {
    public static final LazyValue instance = new LazyValue(MapInfoRepository::new);
}
