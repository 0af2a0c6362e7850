package unnamed;

/** A CompositionLocal read through ComposeScope.consume, whose value the app reads as a field view. */
public interface CompositionLocalKey extends LocalAdapter {
}
