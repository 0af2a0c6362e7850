/*
 * Static wrappers that read and write a RenderNode's ambient and spot shadow colors, given as ARGB
 * color ints, each forwarding straight to the node.
 */
package unnamed;

import android.view.RenderNode;

public abstract class RenderNodeShadowCompat {

    public static int getAmbientShadowColor(RenderNode node) {
        return node.getAmbientShadowColor();
    }

    public static void setAmbientShadowColor(RenderNode node, int color) {
        node.setAmbientShadowColor(color);
    }

    public static int getSpotShadowColor(RenderNode node) {
        return node.getSpotShadowColor();
    }

    public static void setSpotShadowColor(RenderNode node, int color) {
        node.setSpotShadowColor(color);
    }
}
