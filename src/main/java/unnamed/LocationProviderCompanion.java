package unnamed;

/** LocationProvider's companion: the lock App.onCreate takes while it creates the single LocationProvider. */
public final class LocationProviderCompanion {
}
