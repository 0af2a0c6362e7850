/*
 * Four display modes: visible, clipped and two indicator variants.
 */
package unnamed;

public enum ViewVisibilityMode {
    Visible,
    Clip,
    ExpandIndicator,
    ExpandOrCollapseIndicator;

    ViewVisibilityMode() {
    }
}
