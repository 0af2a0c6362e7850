/*
 * Bundles a session owner, its options and a GlanceSession newly built for each instance.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class ActiveSessions {
    /**
     * Static, so one insertion-ordered set without duplicates serves every instance.
     */
    public static final LinkedHashSet registry = new LinkedHashSet<>();
    public static final Object lock = new Object();
    public final SessionOwner owner;
    public final Function1Like session;
    public final BlockingAction config;

    public ActiveSessions(SessionOwner sessionOwner, BlockingAction sessionOptions) {
        GlanceSession glanceSession = new GlanceSession((byte) 18);
        this.owner = sessionOwner;
        this.session = glanceSession;
        this.config = sessionOptions;
    }
}
