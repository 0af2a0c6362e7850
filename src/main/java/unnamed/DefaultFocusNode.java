/*
 * Exposes one shared DefaultFocusNode through INSTANCE; the class adds no members of its own to
 * WidgetHelpers.
 */
package unnamed;

public final class DefaultFocusNode extends WidgetHelpers {
    public static final DefaultFocusNode INSTANCE = new DefaultFocusNode();
}
