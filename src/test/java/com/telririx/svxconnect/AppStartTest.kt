/*
 * Starts the application under Robolectric and checks four things: its container exists, it uses
 * the settings singleton, a receiver is registered for the external PTT action, and a crash
 * handler is installed as the default. It then drives a second handler whose previous handler
 * records what it gets. An ordinary exception is passed on and the process survives, while a
 * wrapped start timeout kills the process and is not passed on.
 */
package com.telririx.svxconnect

import android.os.Process
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import unnamed.AppSettings
import unnamed.ForegroundCrashHandler

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * A local class whose simple name matches the platform's foreground-service start timeout;
     * below it is thrown only as the cause of a RuntimeException.
     */
    class ForegroundServiceDidNotStartInTimeException : RuntimeException()

    @Test
    fun appStartsAndTheCrashHandlerSwallowsOnlyForegroundTimeouts() {
        val app = RuntimeEnvironment.getApplication() as App
        assertNotNull(app.container)
        assertSame(AppSettings.instance, app.container.settings)
        assertTrue(shadowOf(app).registeredReceivers.any {
            it.broadcastReceiver is ExternalPttReceiver && it.intentFilter.hasAction("com.telririx.svxconnect.action.EXTERNAL_PTT")
        })
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is ForegroundCrashHandler)

        val passedOn = mutableListOf<Throwable>()
        val handler = ForegroundCrashHandler(app) { _, e -> passedOn += e }
        val other = IllegalStateException("boom")
        handler.uncaughtException(Thread.currentThread(), other)
        assertEquals(listOf<Throwable>(other), passedOn)
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        // A wrapped start timeout ends the process quietly, without the previous handler.
        handler.uncaughtException(Thread.currentThread(), RuntimeException(ForegroundServiceDidNotStartInTimeException()))
        assertEquals(1, passedOn.size)
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
