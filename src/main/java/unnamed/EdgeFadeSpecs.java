/*
 * Builds two modifiers once, at class load, one from g2 direction 0 and one from direction 1. Each
 * is chained with merge on and passed to y61.U, with the 10.0f and 0.0f arguments swapped between
 * them.
 */
package unnamed;

public abstract class EdgeFadeSpecs {
    public static final mu1 startEdgeFade;
    public static final mu1 endEdgeFade;

    static {
        g2 startDirection = new g2((byte) 0);
        ju1 base = ju1.a;
        mu1 startModifier = z61.y(base, startDirection);
        vr0 block = new f1((byte) 1);
        startEdgeFade = y61.U(ChainUtils.chain(startModifier, true, block), 10.0f, 0.0f, 2);
        mu1 endModifier = z61.y(base, new g2((byte) 1));
        vr0 block2 = new f1((byte) 2);
        endEdgeFade = y61.U(ChainUtils.chain(endModifier, true, block2), 0.0f, 10.0f, 1);
    }
}
