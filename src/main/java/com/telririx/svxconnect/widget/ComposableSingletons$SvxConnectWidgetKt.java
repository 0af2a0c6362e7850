/*
 * The second argument is false only when the low two bits of changed equal 2 (changed 6 gives 6 &
 * 3 = 2). When shouldExecute declines, the composer skips to the group end, and Unit is returned
 * either way.
 */
package com.telririx.svxconnect.widget;

import unnamed.ComposeScope;
import kotlin.Unit;

/**
 * The widget's capture-free composable lambda that R8 merged into SettingsScreenLambda (id 28): the
 * empty content of the status dot's Box in SvxConnectWidgetKt.StatusRow. It emits nothing and
 * skips when the composer allows it.
 */
public final class ComposableSingletons$SvxConnectWidgetKt {
    public static Object composableContent(ComposeScope composer, Integer changed) {
        if (!composer.shouldExecute(changed & 1, (changed & 3) != 2)) {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
