/*
 * Holds the inputs of one connection attempt, the profile plus host, port and callsign, as final
 * fields so they travel together unchanged.
 */
package unnamed;

import com.telririx.svxconnect.managers.Profile;

/** The profile, host, port and callsign one connection attempt was started with. */
public final class SessionParams {
    public final Profile profile;
    public final String host;
    public final int port;
    public final String callsign;

    public SessionParams(Profile profile, String host, int port, String callsign) {
        this.profile = profile;
        this.host = host;
        this.port = port;
        this.callsign = callsign;
    }
}
