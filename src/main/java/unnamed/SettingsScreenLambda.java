/*
 * Renders the small labels and icons of a settings screen, each body picked by a byte id fixed
 * when the instance is created. invoke casts its first argument to a scope and a composer, unpacks
 * its integer argument into two values, and asks the composer whether the body must run or can
 * skip to the end of its group. A body either shows one text literal, shows an icon fetched from a
 * holder, or builds a vector icon from path commands on its first run and stores it in a shared
 * static field so later runs reuse it. Ids 25, 27 and 28 hand off to two private helpers and to a
 * function in the widget code. Any id outside 0 to 28 runs a body that renders nothing.
 */
package unnamed;

import com.telririx.svxconnect.widget.ComposableSingletons$SvxConnectWidgetKt;

import androidx.compose.ui.graphics.SolidColor;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.graphics.vector.PathNode;
import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function2;

/**
 * Implements Function2 so that one class can serve as many different composable bodies. The caller
 * picks the body through the constructor id, then calls invoke with a scope object and a packed
 * integer.
 */
public final class SettingsScreenLambda implements Function2 {
    /**
     * Picks the body that invoke runs. Values 0 to 28 map to specific labels, icons and helpers.
     * Every other byte value, negative ones included, reaches the default branch.
     */
    public final byte switchingId;

    /**
     * Stores the id without any range check. An id outside 0 to 28 is accepted here and only takes
     * effect in invoke, where it runs the empty default body.
     */
    public SettingsScreenLambda(byte b) {
        this.switchingId = b;
    }

    /**
     * Body for id 25: the outlined settings gear. It uses the same gate as the bodies in invoke,
     * so obj must be a ComposeScope that is also a ComposerHost, and obj2 must be a non-null
     * Integer. Otherwise the casts or the unboxing throw before anything is drawn.
     */
    private final Object drawSettingsIcon(Object obj, Object obj2) {
        ComposeScope composeScope = (ComposeScope) obj;
        int intValue = (Integer) obj2;
        // True unless the two lowest bits of the flag word are exactly binary 10. For example, 2
        // and 6 both give false, while 0, 1 and 3 give true. Every body in this class derives the
        // value the same way.
        boolean changed = (intValue & 3) != 2;
        // Keeps only the lowest bit, so 3 yields 1 and 2 yields 0. It goes to shouldExecute as an
        // int, not a boolean.
        int forced = intValue & 1;
        // composeScope and composer are the same object seen through two types. If the scope does
        // not also implement ComposerHost, this cast throws ClassCastException.
        ComposerHost composer = (ComposerHost) composeScope;
        // The composer decides from the two derived values whether the body must run. When it
        // declines, the else branch skips to the end of the current group instead of rendering.
        if (composer.shouldExecute(forced, changed)) {
            // The icon is built once and cached
            ImageVector imageVector = AppContainers.settingsIcon;
            // The vector is built only while the shared field is still null. Once the result has
            // been stored below, later runs go straight to the Icon call and none of the path
            // commands run again.
            if (imageVector == null) {
                // The name and the four 24.0f sizes are fixed. Every coordinate in the paths that
                // follow stays between 0 and 24.
                ImageVector.Builder builder = VectorIconBuilder.create("Outlined.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                int fillType = VectorDefaults.defaultFillType;
                // The fill brush is solid black, the same colour used for every path built in this
                // class.
                SolidColor solidColor = Material3Adapters.solidColor(ColorConstants.Black);
                // PathBuilder records each call as a node, in call order. A relative command is an
                // offset from the end point of the command before it, so dropping or moving a
                // single call shifts every later point of that subpath.
                PathBuilder flowSource = new PathBuilder();
                // First subpath: the outer outline, starting at (19.43, 12.98). It is walked with
                // relative curves and lines until close returns it to the start.
                flowSource.moveTo(19.43f, 12.98f);
                flowSource.curveToRelative(0.04f, -0.32f, 0.07f, -0.64f, 0.07f, -0.98f);
                flowSource.curveToRelative(0.0f, -0.34f, -0.03f, -0.66f, -0.07f, -0.98f);
                flowSource.lineToRelative(2.11f, -1.65f);
                flowSource.curveToRelative(0.19f, -0.15f, 0.24f, -0.42f, 0.12f, -0.64f);
                flowSource.lineToRelative(-2.0f, -3.46f);
                flowSource.curveToRelative(-0.09f, -0.16f, -0.26f, -0.25f, -0.44f, -0.25f);
                flowSource.curveToRelative(-0.06f, 0.0f, -0.12f, 0.01f, -0.17f, 0.03f);
                flowSource.lineToRelative(-2.49f, 1.0f);
                flowSource.curveToRelative(-0.52f, -0.4f, -1.08f, -0.73f, -1.69f, -0.98f);
                flowSource.lineToRelative(-0.38f, -2.65f);
                // Unlike its neighbours, this curveTo is absolute. It ends at (14, 2), and the
                // following horizontalLineToRelative(-4) then reaches (10, 2).
                flowSource.curveTo(14.46f, 2.18f, 14.25f, 2.0f, 14.0f, 2.0f);
                flowSource.horizontalLineToRelative(-4.0f);
                flowSource.curveToRelative(-0.25f, 0.0f, -0.46f, 0.18f, -0.49f, 0.42f);
                flowSource.lineToRelative(-0.38f, 2.65f);
                flowSource.curveToRelative(-0.61f, 0.25f, -1.17f, 0.59f, -1.69f, 0.98f);
                flowSource.lineToRelative(-2.49f, -1.0f);
                flowSource.curveToRelative(-0.06f, -0.02f, -0.12f, -0.03f, -0.18f, -0.03f);
                flowSource.curveToRelative(-0.17f, 0.0f, -0.34f, 0.09f, -0.43f, 0.25f);
                flowSource.lineToRelative(-2.0f, 3.46f);
                flowSource.curveToRelative(-0.13f, 0.22f, -0.07f, 0.49f, 0.12f, 0.64f);
                flowSource.lineToRelative(2.11f, 1.65f);
                flowSource.curveToRelative(-0.04f, 0.32f, -0.07f, 0.65f, -0.07f, 0.98f);
                flowSource.curveToRelative(0.0f, 0.33f, 0.03f, 0.66f, 0.07f, 0.98f);
                flowSource.lineToRelative(-2.11f, 1.65f);
                flowSource.curveToRelative(-0.19f, 0.15f, -0.24f, 0.42f, -0.12f, 0.64f);
                flowSource.lineToRelative(2.0f, 3.46f);
                flowSource.curveToRelative(0.09f, 0.16f, 0.26f, 0.25f, 0.44f, 0.25f);
                flowSource.curveToRelative(0.06f, 0.0f, 0.12f, -0.01f, 0.17f, -0.03f);
                flowSource.lineToRelative(2.49f, -1.0f);
                flowSource.curveToRelative(0.52f, 0.4f, 1.08f, 0.73f, 1.69f, 0.98f);
                flowSource.lineToRelative(0.38f, 2.65f);
                flowSource.curveToRelative(0.03f, 0.24f, 0.24f, 0.42f, 0.49f, 0.42f);
                flowSource.horizontalLineToRelative(4.0f);
                flowSource.curveToRelative(0.25f, 0.0f, 0.46f, -0.18f, 0.49f, -0.42f);
                flowSource.lineToRelative(0.38f, -2.65f);
                flowSource.curveToRelative(0.61f, -0.25f, 1.17f, -0.59f, 1.69f, -0.98f);
                flowSource.lineToRelative(2.49f, 1.0f);
                flowSource.curveToRelative(0.06f, 0.02f, 0.12f, 0.03f, 0.18f, 0.03f);
                flowSource.curveToRelative(0.17f, 0.0f, 0.34f, -0.09f, 0.43f, -0.25f);
                flowSource.lineToRelative(2.0f, -3.46f);
                flowSource.curveToRelative(0.12f, -0.22f, 0.07f, -0.49f, -0.12f, -0.64f);
                flowSource.lineToRelative(-2.11f, -1.65f);
                // Closing here ends the outer outline. The next moveTo starts an independent loop
                // within the same path.
                flowSource.close();
                // Second subpath: another outline starting at (17.45, 11.27), again built mostly
                // from relative lines and short curves.
                flowSource.moveTo(17.45f, 11.27f);
                flowSource.curveToRelative(0.04f, 0.31f, 0.05f, 0.52f, 0.05f, 0.73f);
                flowSource.curveToRelative(0.0f, 0.21f, -0.02f, 0.43f, -0.05f, 0.73f);
                flowSource.lineToRelative(-0.14f, 1.13f);
                flowSource.lineToRelative(0.89f, 0.7f);
                flowSource.lineToRelative(1.08f, 0.84f);
                flowSource.lineToRelative(-0.7f, 1.21f);
                flowSource.lineToRelative(-1.27f, -0.51f);
                flowSource.lineToRelative(-1.04f, -0.42f);
                flowSource.lineToRelative(-0.9f, 0.68f);
                flowSource.curveToRelative(-0.43f, 0.32f, -0.84f, 0.56f, -1.25f, 0.73f);
                flowSource.lineToRelative(-1.06f, 0.43f);
                flowSource.lineToRelative(-0.16f, 1.13f);
                flowSource.lineToRelative(-0.2f, 1.35f);
                flowSource.horizontalLineToRelative(-1.4f);
                flowSource.lineToRelative(-0.19f, -1.35f);
                flowSource.lineToRelative(-0.16f, -1.13f);
                flowSource.lineToRelative(-1.06f, -0.43f);
                flowSource.curveToRelative(-0.43f, -0.18f, -0.83f, -0.41f, -1.23f, -0.71f);
                flowSource.lineToRelative(-0.91f, -0.7f);
                flowSource.lineToRelative(-1.06f, 0.43f);
                flowSource.lineToRelative(-1.27f, 0.51f);
                flowSource.lineToRelative(-0.7f, -1.21f);
                flowSource.lineToRelative(1.08f, -0.84f);
                flowSource.lineToRelative(0.89f, -0.7f);
                flowSource.lineToRelative(-0.14f, -1.13f);
                flowSource.curveToRelative(-0.03f, -0.31f, -0.05f, -0.54f, -0.05f, -0.74f);
                // quadToRelative is a quadratic curve here. Its control point is offset (0.02,
                // -0.43) and its end point (0.05, -0.73) from the current point.
                flowSource.quadToRelative(0.02f, -0.43f, 0.05f, -0.73f);
                flowSource.lineToRelative(0.14f, -1.13f);
                flowSource.lineToRelative(-0.89f, -0.7f);
                flowSource.lineToRelative(-1.08f, -0.84f);
                flowSource.lineToRelative(0.7f, -1.21f);
                flowSource.lineToRelative(1.27f, 0.51f);
                flowSource.lineToRelative(1.04f, 0.42f);
                flowSource.lineToRelative(0.9f, -0.68f);
                flowSource.curveToRelative(0.43f, -0.32f, 0.84f, -0.56f, 1.25f, -0.73f);
                flowSource.lineToRelative(1.06f, -0.43f);
                flowSource.lineToRelative(0.16f, -1.13f);
                flowSource.lineToRelative(0.2f, -1.35f);
                flowSource.horizontalLineToRelative(1.39f);
                flowSource.lineToRelative(0.19f, 1.35f);
                flowSource.lineToRelative(0.16f, 1.13f);
                flowSource.lineToRelative(1.06f, 0.43f);
                flowSource.curveToRelative(0.43f, 0.18f, 0.83f, 0.41f, 1.23f, 0.71f);
                flowSource.lineToRelative(0.91f, 0.7f);
                flowSource.lineToRelative(1.06f, -0.43f);
                flowSource.lineToRelative(1.27f, -0.51f);
                flowSource.lineToRelative(0.7f, 1.21f);
                flowSource.lineToRelative(-1.07f, 0.85f);
                flowSource.lineToRelative(-0.89f, 0.7f);
                flowSource.lineToRelative(0.14f, 1.13f);
                flowSource.close();
                // Third subpath: a loop of radius 4 around (12, 12). The first curve ends at (8,
                // 12). The three quadratic segments then end at (12, 16), (16, 12) and back at
                // (12, 8).
                flowSource.moveTo(12.0f, 8.0f);
                flowSource.curveToRelative(-2.21f, 0.0f, -4.0f, 1.79f, -4.0f, 4.0f);
                flowSource.quadToRelative(1.79f, 4.0f, 4.0f, 4.0f);
                flowSource.quadToRelative(4.0f, -1.79f, 4.0f, -4.0f);
                flowSource.quadToRelative(-1.79f, -4.0f, -4.0f, -4.0f);
                flowSource.close();
                // Fourth subpath: the same construction at radius 2. From (12, 14), the segments
                // reach (10, 12), (12, 10), (14, 12) and return to (12, 14).
                flowSource.moveTo(12.0f, 14.0f);
                flowSource.curveToRelative(-1.1f, 0.0f, -2.0f, -0.9f, -2.0f, -2.0f);
                flowSource.quadToRelative(0.9f, -2.0f, 2.0f, -2.0f);
                flowSource.quadToRelative(2.0f, 0.9f, 2.0f, 2.0f);
                flowSource.quadToRelative(-0.9f, 2.0f, -2.0f, 2.0f);
                flowSource.close();
                // All four subpaths are handed over as one node list with the single black brush.
                // Nothing else is added before build, so the stored vector is exactly this one
                // path.
                VectorIconBuilder.addPath(builder, flowSource.getNodes(), solidColor);
                imageVector = builder.build();
                // Storing the result is what makes the null check skip the build next time.
                // Without it, every run of this body would rebuild all four subpaths.
                AppContainers.settingsIcon = imageVector;
            }
            // The second argument is null here. The icons for ids 0, 2, 10 and 11 pass a text
            // string in that position.
            IconComposable.Icon(imageVector, null, null, 0L, composer, 48, 12);
        } else {
            composer.skipToGroupEnd();
        }
        // Both branches return the same unit value, so the caller cannot tell which one ran.
        return UnitValue.INSTANCE;
    }

    /**
     * Body for id 27. It only performs the gate and the skip, and has no rendering call when the
     * composer asks it to run, so running it adds nothing of its own.
     */
    private final Object placeholderContent(Object obj, Object obj2) {
        ComposeScope composeScope = (ComposeScope) obj;
        int intValue = (Integer) obj2;
        boolean changed = (intValue & 3) != 2;
        int forced = intValue & 1;
        ComposerHost composer = (ComposerHost) composeScope;
        // The test is negated because nothing is done on the run side. Only the skip path does any
        // work.
        if (!composer.shouldExecute(forced, changed)) {
            composer.skipToGroupEnd();
        }
        return UnitValue.INSTANCE;
    }

    /**
     * Dispatches on switchingId on every call. Both arguments are typed Object because Function2
     * is generic, so each branch casts them itself.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Held once so that every inline branch returns the same unit instance. The helpers for
        // ids 25 and 27 return it as well, while id 28 returns whatever the widget function
        // returns.
        kotlin.Unit unit = UnitValue.INSTANCE;
        // Each id selects one composable body; it is skipped when the composer reports nothing to redraw
        switch (this.switchingId) {
            // Id 0: the icon comes from SwitchIconHolder.switchIcon() rather than being built
            // inline, and it is passed the string "Switch profile".
            case 0:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        IconComposable.Icon(SwitchIconHolder.switchIcon(), "Switch profile", null, 0L, composer, 48, 12);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 1: the label for the host field. Like every text body, it passes only the literal
            // and the composer, leaving the other slots at null, zero or false.
            case 1:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        // Every text body in this class passes the same trailing 6, 0 and 262142,
                        // so the literal is the only thing that differs between them.
                        TextComposable.Text("SRV domain or host", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 2: a plus-shaped icon built inline on first use, kept in AddIconHolder.addIcon
            // and paired with the string "Add profile".
            case 2:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        ImageVector imageVector = AddIconHolder.addIcon;
                        if (imageVector == null) {
                            ImageVector.Builder builder = VectorIconBuilder.create("Outlined.Add", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = VectorDefaults.defaultFillType;
                            SolidColor solidColor = Material3Adapters.solidColor(ColorConstants.Black);
                            PathBuilder flowSource = new PathBuilder();
                            // Traces the plus sign as one closed outline: from (19, 13) through
                            // (13, 13), (13, 19), (11, 19), (11, 13), (5, 13), (5, 11), (11, 11),
                            // (11, 5), (13, 5), (13, 11) and (19, 11), then back. The arms are 2
                            // units thick and span 5 to 19 on both axes.
                            flowSource.moveTo(19.0f, 13.0f);
                            flowSource.horizontalLineToRelative(-6.0f);
                            flowSource.verticalLineToRelative(6.0f);
                            flowSource.horizontalLineToRelative(-2.0f);
                            flowSource.verticalLineToRelative(-6.0f);
                            // horizontalLineTo and verticalLineTo take absolute coordinates, so
                            // this lands at x = 5 whatever the previous point was. Because
                            // absolute and relative calls are mixed, each step must stay in its
                            // place.
                            flowSource.horizontalLineTo(5.0f);
                            flowSource.verticalLineToRelative(-2.0f);
                            flowSource.horizontalLineToRelative(6.0f);
                            flowSource.verticalLineTo(5.0f);
                            flowSource.horizontalLineToRelative(2.0f);
                            flowSource.verticalLineToRelative(6.0f);
                            flowSource.horizontalLineToRelative(6.0f);
                            flowSource.verticalLineToRelative(2.0f);
                            flowSource.close();
                            VectorIconBuilder.addPath(builder, flowSource.getNodes(), solidColor);
                            imageVector = builder.build();
                            // The same caching as the gear: later runs read this field and skip
                            // the path commands.
                            AddIconHolder.addIcon = imageVector;
                        }
                        IconComposable.Icon(imageVector, "Add profile", null, 0L, composer, 48, 12);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 3: the port field label. The default it mentions is only text here; this class
            // does not apply it.
            case 3:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Port (default 5300)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Ids 4 to 6 are further field labels. Each is a plain literal with no formatting, so
            // changing the wording means editing the string in its own case.
            case 4:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Callsign", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                                6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 5:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Email (for certificate)", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false,
                                0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 6:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Password (svxreflector [PASSWORDS])", null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                                0, false, 0, 0, null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 7: example text listing comma-separated numbers. This class only displays it and
            // does no parsing or checking of such input.
            case 7:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("e.g. 8,1745,8000", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 8: a second example in the same comma-separated form, with plus signs after some
            // entries. As with id 7, it is only displayed.
            case 8:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("e.g. 8++,1745+,8000", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 9 shows the same "Profiles" text as id 24. A change to one wording does not carry
            // over to the other.
            case 9:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Profiles", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                                6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 10: the icon comes from RenameIconHolder.renameIcon(), paired with "Rename". This
            // class stores nothing for it.
            case 10:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        IconComposable.Icon(RenameIconHolder.renameIcon(), "Rename", null, 0L, composer, 48, 12);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 11: a delete icon built inline on first use. It is then drawn with a colour read
            // from the current colour scheme, where other icons pass 0L.
            case 11:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        // Cached in DeleteIconHolder.deleteIcon with the same null check as the
                        // other inline icons.
                        ImageVector imageVector = DeleteIconHolder.deleteIcon;
                        if (imageVector == null) {
                            ImageVector.Builder builder = VectorIconBuilder.create("Outlined.Delete", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = VectorDefaults.defaultFillType;
                            SolidColor solidColor = Material3Adapters.solidColor(ColorConstants.Black);
                            PathBuilder flowSource = new PathBuilder();
                            // First subpath: the rectangle (16, 9), (16, 19), (8, 19), (8, 9) and
                            // back to (16, 9). A move, not a close, follows it.
                            flowSource.moveTo(16.0f, 9.0f);
                            flowSource.verticalLineToRelative(10.0f);
                            flowSource.horizontalLineTo(8.0f);
                            flowSource.verticalLineTo(9.0f);
                            flowSource.horizontalLineToRelative(8.0f);
                            // A relative move of (-1.5, -6) from (16, 9) starts the next subpath
                            // at (14.5, 3). The node is built directly instead of through a
                            // builder call, and appending it puts it in sequence between the nodes
                            // written before and after.
                            PathNode node = new PathNode.RelativeMoveTo(-1.5f, -6.0f);
                            // nodes is the same list as flowSource.getNodes(), so adding to it and
                            // passing it to addPath below behaves like the other icons.
                            List nodes = flowSource.getNodes();
                            nodes.add(node);
                            // From (14.5, 3), the top outline goes to (9.5, 3), (8.5, 4), (5, 4),
                            // (5, 6), (19, 6), (19, 4) and (15.5, 4). The last relative line
                            // returns to (14.5, 3) before close.
                            flowSource.horizontalLineToRelative(-5.0f);
                            flowSource.lineToRelative(-1.0f, 1.0f);
                            flowSource.horizontalLineTo(5.0f);
                            flowSource.verticalLineToRelative(2.0f);
                            flowSource.horizontalLineToRelative(14.0f);
                            flowSource.verticalLineTo(4.0f);
                            flowSource.horizontalLineToRelative(-3.5f);
                            flowSource.lineToRelative(-1.0f, -1.0f);
                            flowSource.close();
                            // Third subpath: from (18, 7) across to (6, 7) and down to (6, 19).
                            // Relative curves round the bottom corners to (8, 21), then it runs
                            // along to (16, 21), curves up to (18, 19) and rises back to (18, 7).
                            flowSource.moveTo(18.0f, 7.0f);
                            flowSource.horizontalLineTo(6.0f);
                            flowSource.verticalLineToRelative(12.0f);
                            flowSource.curveToRelative(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f);
                            flowSource.horizontalLineToRelative(8.0f);
                            flowSource.curveToRelative(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f);
                            flowSource.verticalLineTo(7.0f);
                            flowSource.close();
                            // nodes already holds the inserted move, so all three subpaths go in
                            // as one path with the black brush.
                            VectorIconBuilder.addPath(builder, nodes, solidColor);
                            imageVector = builder.build();
                            DeleteIconHolder.deleteIcon = imageVector;
                        }
                        // The colour comes from composer.consume on ColorSchemeLocal.current, cast
                        // to AppColorScheme, using its errorColor field. The last argument is 4
                        // here, where the other Icon calls pass 12. The consume runs on every
                        // execution, not only when the vector is first built.
                        IconComposable.Icon(imageVector, "Delete", null,
                                ((AppColorScheme) composer.consume(ColorSchemeLocal.current)).errorColor, composer, 48, 4);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 12 shows "Add profile", the same string that id 2 passes with its icon.
            case 12:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Add profile", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Ids 13 and 15 show identical "Profile name" text in separate branches, so an edit
            // must be made in both to keep them alike.
            case 13:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Profile name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 14: label text for renaming. It is a literal only, with no dialog logic in this
            // body.
            case 14:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Rename profile", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 15:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Profile name", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                                composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 16: a question-form label. Only the text is rendered here; this body has no
            // confirm or cancel handling.
            case 16:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Delete profile?", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                                null, composer, 6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 17: an icon built inline and cached in AntennaIconHolder.antennaIcon. From here
            // to id 26, the ids alternate between an icon body and a text body.
            case 17:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        ImageVector imageVector = AntennaIconHolder.antennaIcon;
                        if (imageVector == null) {
                            ImageVector.Builder builder = VectorIconBuilder.create("Outlined.SettingsInputAntenna", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false,
                                    96);
                            int fillType = VectorDefaults.defaultFillType;
                            SolidColor solidColor = Material3Adapters.solidColor(ColorConstants.Black);
                            PathBuilder flowSource = new PathBuilder();
                            // First subpath: an arc from (12, 5) down to (5, 12), a 2-unit step to
                            // (7, 12), back over (12, 7) to (17, 12), a step to (19, 12), and a
                            // curve home to (12, 5). This forms a band 2 units thick.
                            flowSource.moveTo(12.0f, 5.0f);
                            flowSource.curveToRelative(-3.87f, 0.0f, -7.0f, 3.13f, -7.0f, 7.0f);
                            flowSource.horizontalLineToRelative(2.0f);
                            flowSource.curveToRelative(0.0f, -2.76f, 2.24f, -5.0f, 5.0f, -5.0f);
                            flowSource.quadToRelative(5.0f, 2.24f, 5.0f, 5.0f);
                            flowSource.horizontalLineToRelative(2.0f);
                            flowSource.curveToRelative(0.0f, -3.87f, -3.13f, -7.0f, -7.0f, -7.0f);
                            flowSource.close();
                            // Second subpath: a small loop from (13, 14.29) through (14.5, 12),
                            // (12, 9.5), (9.5, 12) and (11, 14.29). It then runs down to (11,
                            // 17.59), out to (7.59, 21), (9, 22.41), (12, 19.41), (15, 22.41) and
                            // (16.41, 21), and back via (13, 17.59).
                            flowSource.moveTo(13.0f, 14.29f);
                            flowSource.curveToRelative(0.88f, -0.39f, 1.5f, -1.26f, 1.5f, -2.29f);
                            flowSource.curveToRelative(0.0f, -1.38f, -1.12f, -2.5f, -2.5f, -2.5f);
                            // quadTo is absolute, with control point (9.5, 10.62) and end point
                            // (9.5, 12).
                            flowSource.quadTo(9.5f, 10.62f, 9.5f, 12.0f);
                            flowSource.curveToRelative(0.0f, 1.02f, 0.62f, 1.9f, 1.5f, 2.29f);
                            flowSource.verticalLineToRelative(3.3f);
                            flowSource.lineTo(7.59f, 21.0f);
                            flowSource.lineTo(9.0f, 22.41f);
                            flowSource.lineToRelative(3.0f, -3.0f);
                            flowSource.lineToRelative(3.0f, 3.0f);
                            flowSource.lineTo(16.41f, 21.0f);
                            flowSource.lineTo(13.0f, 17.59f);
                            flowSource.verticalLineToRelative(-3.3f);
                            flowSource.close();
                            // Third subpath: the first construction at a larger radius. It runs
                            // from (12, 1) out to (1, 12), steps to (3, 12), goes back over (12,
                            // 3) to (21, 12), and steps to (23, 12) before curving home.
                            flowSource.moveTo(12.0f, 1.0f);
                            flowSource.curveTo(5.93f, 1.0f, 1.0f, 5.93f, 1.0f, 12.0f);
                            flowSource.horizontalLineToRelative(2.0f);
                            flowSource.curveToRelative(0.0f, -4.97f, 4.03f, -9.0f, 9.0f, -9.0f);
                            flowSource.quadToRelative(9.0f, 4.03f, 9.0f, 9.0f);
                            flowSource.horizontalLineToRelative(2.0f);
                            flowSource.curveToRelative(0.0f, -6.07f, -4.93f, -11.0f, -11.0f, -11.0f);
                            flowSource.close();
                            VectorIconBuilder.addPath(builder, flowSource.getNodes(), solidColor);
                            imageVector = builder.build();
                            AntennaIconHolder.antennaIcon = imageVector;
                        }
                        IconComposable.Icon(imageVector, null, null, 0L, composer, 48, 12);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 18: the "Radio" text, in the text slot after the icon of id 17.
            case 18:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Radio", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6,
                                0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 19: the icon comes from TrafficIconHolder.trafficIcon(). Like every icon from id
            // 17 to id 25, it passes null instead of a string.
            case 19:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        IconComposable.Icon(TrafficIconHolder.trafficIcon(), null, null, 0L, composer, 48, 12);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Ids 20 and 22 are the text bodies after the icons of ids 19 and 21. Each renders one
            // short literal.
            case 20:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Traffic", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                                6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 21: the icon named "Outlined.Map", built inline and cached in
            // AppContainers.mapIcon, the same class that holds the gear of id 25.
            case 21:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        ImageVector imageVector = AppContainers.mapIcon;
                        if (imageVector == null) {
                            ImageVector.Builder builder = VectorIconBuilder.create("Outlined.Map", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = VectorDefaults.defaultFillType;
                            SolidColor solidColor = Material3Adapters.solidColor(ColorConstants.Black);
                            PathBuilder flowSource = new PathBuilder();
                            // Outer outline: from (20.5, 3) through (15, 5.1), (9, 3) and (3.36,
                            // 4.9), down to (3, 20.5) and round to (3.5, 21). It then goes through
                            // (9, 18.9), (15, 21) and (20.64, 19.1), up to (21, 3.5), and round
                            // back to (20.5, 3).
                            flowSource.moveTo(20.5f, 3.0f);
                            flowSource.lineToRelative(-0.16f, 0.03f);
                            flowSource.lineTo(15.0f, 5.1f);
                            flowSource.lineTo(9.0f, 3.0f);
                            flowSource.lineTo(3.36f, 4.9f);
                            flowSource.curveToRelative(-0.21f, 0.07f, -0.36f, 0.25f, -0.36f, 0.48f);
                            flowSource.lineTo(3.0f, 20.5f);
                            flowSource.curveToRelative(0.0f, 0.28f, 0.22f, 0.5f, 0.5f, 0.5f);
                            flowSource.lineToRelative(0.16f, -0.03f);
                            flowSource.lineTo(9.0f, 18.9f);
                            flowSource.lineToRelative(6.0f, 2.1f);
                            flowSource.lineToRelative(5.64f, -1.9f);
                            flowSource.curveToRelative(0.21f, -0.07f, 0.36f, -0.25f, 0.36f, -0.48f);
                            flowSource.lineTo(21.0f, 3.5f);
                            flowSource.curveToRelative(0.0f, -0.28f, -0.22f, -0.5f, -0.5f, -0.5f);
                            flowSource.close();
                            // The next three subpaths are strips spanning x 10 to 14, x 5 to 8 and
                            // x 16 to 19. Each returns to its own start with a final line or
                            // vertical step before close.
                            flowSource.moveTo(10.0f, 5.47f);
                            flowSource.lineToRelative(4.0f, 1.4f);
                            flowSource.verticalLineToRelative(11.66f);
                            flowSource.lineToRelative(-4.0f, -1.4f);
                            flowSource.lineTo(10.0f, 5.47f);
                            flowSource.close();
                            flowSource.moveTo(5.0f, 6.46f);
                            flowSource.lineToRelative(3.0f, -1.01f);
                            flowSource.verticalLineToRelative(11.7f);
                            flowSource.lineToRelative(-3.0f, 1.16f);
                            flowSource.lineTo(5.0f, 6.46f);
                            flowSource.close();
                            flowSource.moveTo(19.0f, 17.54f);
                            flowSource.lineToRelative(-3.0f, 1.01f);
                            flowSource.lineTo(16.0f, 6.86f);
                            flowSource.lineToRelative(3.0f, -1.16f);
                            flowSource.verticalLineToRelative(11.84f);
                            flowSource.close();
                            VectorIconBuilder.addPath(builder, flowSource.getNodes(), solidColor);
                            imageVector = builder.build();
                            AppContainers.mapIcon = imageVector;
                        }
                        IconComposable.Icon(imageVector, null, null, 0L, composer, 48, 12);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 22:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Map", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 6, 0,
                                262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 23: the icon named "Outlined.AccountCircle", built from two separate paths and
            // cached in AccountIconHolder.accountCircleIcon.
            case 23:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        ImageVector imageVector = AccountIconHolder.accountCircleIcon;
                        if (imageVector == null) {
                            ImageVector.Builder builder = VectorIconBuilder.create("Outlined.AccountCircle", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96);
                            int fillType = VectorDefaults.defaultFillType;
                            long fillColor;
                            // The assignment inside the call keeps the black value in fillColor,
                            // so the second path's brush can be made from the same colour.
                            SolidColor solidColor = Material3Adapters.solidColor(fillColor = ColorConstants.Black);
                            PathBuilder flowSource = new PathBuilder();
                            // Outer loop of radius 10 around (12, 12): from (12, 2) to (2, 12),
                            // then (12, 22), (22, 12) and back to (12, 2).
                            flowSource.moveTo(12.0f, 2.0f);
                            flowSource.curveTo(6.48f, 2.0f, 2.0f, 6.48f, 2.0f, 12.0f);
                            flowSource.quadToRelative(4.48f, 10.0f, 10.0f, 10.0f);
                            flowSource.quadToRelative(10.0f, -4.48f, 10.0f, -10.0f);
                            flowSource.quadTo(17.52f, 2.0f, 12.0f, 2.0f);
                            flowSource.close();
                            // Lower loop: from (7.35, 18.5) up to (12, 17), out to (16.65, 18.5),
                            // down to (12, 20) and back to (7.35, 18.5).
                            flowSource.moveTo(7.35f, 18.5f);
                            flowSource.curveTo(8.66f, 17.56f, 10.26f, 17.0f, 12.0f, 17.0f);
                            flowSource.quadToRelative(3.34f, 0.56f, 4.65f, 1.5f);
                            flowSource.curveTo(15.34f, 19.44f, 13.74f, 20.0f, 12.0f, 20.0f);
                            flowSource.quadTo(8.66f, 19.44f, 7.35f, 18.5f);
                            flowSource.close();
                            // Inner outline: from (18.14, 17.12) to (12, 15) and (5.86, 17.12),
                            // then round through (4, 12), (12, 4) and (20, 12) back to the start.
                            // The lineTo onto its own start and the zero relative line add nodes
                            // without moving the point.
                            flowSource.moveTo(18.14f, 17.12f);
                            flowSource.lineTo(18.14f, 17.12f);
                            flowSource.curveTo(16.45f, 15.8f, 14.32f, 15.0f, 12.0f, 15.0f);
                            flowSource.quadToRelative(-4.45f, 0.8f, -6.14f, 2.12f);
                            flowSource.lineToRelative(0.0f, 0.0f);
                            flowSource.curveTo(4.7f, 15.73f, 4.0f, 13.95f, 4.0f, 12.0f);
                            flowSource.curveToRelative(0.0f, -4.42f, 3.58f, -8.0f, 8.0f, -8.0f);
                            flowSource.quadToRelative(8.0f, 3.58f, 8.0f, 8.0f);
                            flowSource.curveTo(20.0f, 13.95f, 19.3f, 15.73f, 18.14f, 17.12f);
                            flowSource.close();
                            VectorIconBuilder.addPath(builder, flowSource.getNodes(), solidColor);
                            // A second SolidColor of the same fillColor, so both paths draw in
                            // black. They stay separate paths in the builder, added in this order.
                            SolidColor solidColor2 = Material3Adapters.solidColor(fillColor);
                            PathBuilder flowSource2 = new PathBuilder();
                            // Upper loop of radius 3.5: from (12, 6) through (8.5, 9.5), (12, 13)
                            // and (15.5, 9.5) and back. The next loop repeats this at radius 1.5,
                            // through (10.5, 9.5), (12, 8), (13.5, 9.5) and (12, 11).
                            flowSource2.moveTo(12.0f, 6.0f);
                            flowSource2.curveToRelative(-1.93f, 0.0f, -3.5f, 1.57f, -3.5f, 3.5f);
                            flowSource2.quadTo(10.07f, 13.0f, 12.0f, 13.0f);
                            flowSource2.quadToRelative(3.5f, -1.57f, 3.5f, -3.5f);
                            flowSource2.quadTo(13.93f, 6.0f, 12.0f, 6.0f);
                            flowSource2.close();
                            flowSource2.moveTo(12.0f, 11.0f);
                            flowSource2.curveToRelative(-0.83f, 0.0f, -1.5f, -0.67f, -1.5f, -1.5f);
                            flowSource2.quadTo(11.17f, 8.0f, 12.0f, 8.0f);
                            flowSource2.quadToRelative(1.5f, 0.67f, 1.5f, 1.5f);
                            flowSource2.quadTo(12.83f, 11.0f, 12.0f, 11.0f);
                            flowSource2.close();
                            // build runs only after both addPath calls. Building before the second
                            // call would leave the upper loops out of the stored vector, which is
                            // then reused on every later run.
                            VectorIconBuilder.addPath(builder, flowSource2.getNodes(), solidColor2);
                            imageVector = builder.build();
                            AccountIconHolder.accountCircleIcon = imageVector;
                        }
                        IconComposable.Icon(imageVector, null, null, 0L, composer, 48, 12);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            case 24:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Profiles", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                                6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 25 delegates to drawSettingsIcon, which applies the same gate and returns the
            // same unit value.
            case 25:
                return drawSettingsIcon(obj, obj2);
            // Id 26: the "Settings" text, after the gear icon of id 25.
            case 26:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (composer.shouldExecute(forced, changed)) {
                        TextComposable.Text("Settings", null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer,
                                6, 0, 262142);
                    } else {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
            // Id 27 delegates to placeholderContent, which renders nothing when it runs.
            case 27:
                return placeholderContent(obj, obj2);
            // Id 28 casts the arguments here and passes them to a function in the widget code.
            // That function's return value goes back to the caller unchanged, and this branch
            // applies no gate of its own.
            case 28:
                return ComposableSingletons$SvxConnectWidgetKt.composableContent((ComposeScope) obj, (Integer) obj2);
            // Reached by every other id, including negative bytes and 29 to 127. The gate is
            // checked and the group is skipped when declined, but nothing is rendered either way.
            default:
                {
                    ComposeScope composeScope = (ComposeScope) obj;
                    int intValue = (Integer) obj2;
                    boolean changed = (intValue & 3) != 2;
                    int forced = intValue & 1;
                    ComposerHost composer = (ComposerHost) composeScope;
                    if (!composer.shouldExecute(forced, changed)) {
                        composer.skipToGroupEnd();
                    }
                    return unit;
                }
        }
    }
}
