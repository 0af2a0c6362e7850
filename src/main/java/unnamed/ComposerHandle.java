package unnamed;

/** Another name the app's composables use for their Composer (a ComposerImpl). */
public interface ComposerHandle extends ComposeScope {
}
