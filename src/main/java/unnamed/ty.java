package unnamed;

/** The R8 name PocScreens gives the Composer parameter of its composables; always a ComposerImpl (see ts0). */
public interface ty extends androidx.compose.runtime.Composer {
}
