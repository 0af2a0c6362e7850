package unnamed;

/**
 * Composable-function type taking six untyped arguments and returning an untyped result.
 */
public interface SixArgFunction extends ComposeFunction {
    Object invoke(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth);
}
