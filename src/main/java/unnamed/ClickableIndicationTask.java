/*
 * Wraps two actions on a SettingsTarget behind ValueProvider, chosen by the kind byte given at
 * construction. Kind 0 refreshes the node's indication factory from the local value and rebuilds
 * its indication node on change, returning the unit value; any other kind runs the node's click
 * handling and returns true.
 */
package unnamed;

public final class ClickableIndicationTask implements ValueProvider {
    public final byte kind;
    public final SettingsTarget node;

    public ClickableIndicationTask(SettingsTarget node, byte b) {
        this.kind = b;
        this.node = node;
    }

    @Override // unnamed.ValueProvider
    public final Object provide() {
        byte b = this.kind;
        SettingsTarget node = this.node;
        // Only kind 0 is matched; every other byte value falls to the click branch.
        switch (b) {
            case 0:
                // pick up the current indication factory and rebuild the indication node when it changed
                IndicationFactory factory = (IndicationFactory) NodeLocals.readLocal(node, IndicationLocals.LOCAL_INDICATION);
                if (factory == null) {
                    Requirements.fail("clickable only supports IndicationNodeFactory instances provided to LocalIndication, but Indication was provided instead. Either migrate the Indication implementation to implement IndicationNodeFactory, or use the other clickable overload that takes an Indication parameter, and explicitly pass LocalIndication.current there. The Indication instance provided here was: " + factory);
                }
                // When the previous factory is null, as on the first run, the new factory is only
                // stored and no rebuild happens.
                IndicationFactory previousFactory = node.indicationFactory;
                node.indicationFactory = factory;
                if (previousFactory != null && !ValueComparer.areEqual(factory, previousFactory)) {
                    IndicationNode indicationNode = node.indicationNode;
                    // A rebuild runs when a node already exists or indication is not deferred; a
                    // deferred target with no node yet stays unbuilt.
                    if (indicationNode != null || !node.deferIndication) {
                        if (indicationNode != null) {
                            // Detaching the old node first keeps two indication nodes from being
                            // delegated at once.
                            node.undelegate(indicationNode);
                        }
                        node.indicationNode = null;
                        node.initIndication();
                    }
                }
                return UnitValue.INSTANCE;
            default:
                node.handleClick();
                return Boolean.TRUE;
        }
    }
}
