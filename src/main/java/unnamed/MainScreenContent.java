/*
 * Supplies the main screen's composable content as three nested levels chosen by kind. Kind 0
 * applies the app theme around a kind 1 instance. Kind 1 draws a surface in the current palette's
 * background color around a kind 2 instance. Kind 2 shows either the picture-in-picture screen or
 * the main scaffold with the share overlay. All levels share the same activity and controller, and
 * each skips its body when the composer allows.
 */
package unnamed;

import com.telririx.svxconnect.MainActivity;

import kotlin.jvm.functions.Function2;

public final class MainScreenContent implements Function2 {
    // 0 applies the theme, 1 draws the surface, anything else picks the screen for the current mode
    public final byte kind;
    public final MainActivity activity;
    public final ConnectionController viewModel;

    public MainScreenContent(MainActivity mainActivity, ConnectionController connectionController, byte b) {
        this.kind = b;
        this.activity = mainActivity;
        this.viewModel = connectionController;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        byte b = this.kind;
        kotlin.Unit unitValue = UnitValue.INSTANCE;
        ConnectionController connectionController = this.viewModel;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 0:
                ComposeScope composeScope = (ComposeScope) obj;
                int flags = ((Integer) obj2).intValue();
                // z is false only when the low two bits of flags are exactly 2: flags 2 or 6 give
                // false, while flags 0, 1 or 3 give true. Bit 0 is passed on as the changed
                // argument.
                boolean z = (flags & 3) != 2;
                int changed = flags & 1;
                ComposerImpl composer = (ComposerImpl) composeScope;
                if (composer.shouldExecute(changed, z)) {
                    AppTheme.apply(ComposableLambda.rememberLambda(976923934, new MainScreenContent(mainActivity, connectionController, (byte) 1), composer), composer, 6);
                } else {
                    // Skipping keeps what this group produced last time instead of running the
                    // body.
                    composer.skipToGroupEnd();
                }
                break;
            case 1:
                ComposeScope composeScope2 = (ComposeScope) obj;
                int flags2 = ((Integer) obj2).intValue();
                boolean z2 = (flags2 & 3) != 2;
                int changed2 = flags2 & 1;
                ComposerImpl composer2 = (ComposerImpl) composeScope2;
                if (composer2.shouldExecute(changed2, z2)) {
                    // The background comes from the palette read through the composer, so the
                    // surface takes the color of the palette in effect.
                    Surface.render(Default.INSTANCE, null, ((ColorPalette) composer2.consume(ColorPaletteLocals.current)).background, 0L, 0.0f, null, ComposableLambda.rememberLambda(-487752455, new MainScreenContent(mainActivity, connectionController, (byte) 2), composer2), composer2, 12582918, 122);
                } else {
                    composer2.skipToGroupEnd();
                }
                break;
            default:
                ComposeScope composeScope3 = (ComposeScope) obj;
                int flags3 = ((Integer) obj2).intValue();
                boolean z3 = (flags3 & 3) != 2;
                int changed3 = flags3 & 1;
                ComposerImpl composer3 = (ComposerImpl) composeScope3;
                if (composer3.shouldExecute(changed3, z3)) {
                    if (((Boolean) mainActivity.inPipMode.getValue()).booleanValue()) {
                        // Each branch opens its own replace group with its own key, so switching
                        // modes replaces the content instead of mixing the two.
                        composer3.startReplaceGroup(-758980887);
                        LocationCallbackBase.pipScreen(connectionController, null, composer3, 8);
                        composer3.endGroup(false);
                    } else {
                        composer3.startReplaceGroup(-758695284);
                        MainScaffold.show(connectionController, ComposableLambda.rememberLambda(2112806565, new ContentLambda4(connectionController), composer3), composer3, 56);
                        // Drawn after the scaffold in the same group, using the coordinator held
                        // by the app container.
                        PocShareOverlay.pocShareOverlay(com.telririx.svxconnect.App.container(mainActivity).pocCoordinator, composer3.real, 0);
                        composer3.endGroup(false);
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                break;
        }
        return unitValue;
    }
}
