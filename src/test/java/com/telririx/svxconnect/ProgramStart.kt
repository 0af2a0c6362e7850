package com.telririx.svxconnect

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import com.telririx.svxconnect.audio.AudioForegroundService
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowBuild
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stubs.FeedServerStub
import stubs.IpLocationStub
import stubs.PortalStub
import unnamed.ComposeScreens
import unnamed.SettingsTab

/**
 * The program's start (README, "Run the program"), not part of the test run: App and the launcher
 * activity of the manifest under Robolectric, driven by the steps of -Dsteps (or $STEPS), separated
 * by ';': key:DPAD_LEFT (to the window on top, as a handset's key), click:<text>, longclick:<text>, hold:<text>=<ms>,
 * type:<label>=<text> (type:=<text>: the field of the window on top), switch:<label>, broadcast:<action>[,name=value...],
 * mediabutton:<KEYCODE>, external:<state>, panic:<tg>, wait:<ms>, waitfor:<text> (until a text on the screen holds it),
 * screenshot:<file.png>. After the start and each step it prints the texts the screen shows.
 * -Dmodel/-Dmanufacturer name the handset; -Dfeed, -Dportal.talkgroups/-Dportal.callsigns and
 * -Diplocation start those stubs in this JVM (README, "Stubs").
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProgramStart {
    private val app by lazy { RuntimeEnvironment.getApplication() }
    private var audioService: AudioForegroundService? = null

    @Test
    fun run() {
        // The handset's Build values, before App, the receivers and the launcher activity read them.
        System.getProperty("model")?.let { ShadowBuild.setModel(it) }
        System.getProperty("manufacturer")?.let { ShadowBuild.setManufacturer(it) }
        // A handset driven by its keys is out of touch mode. Robolectric's native graphics start the
        // windows in touch mode, where Compose's buttons take no focus: the key help's focus request
        // would fail and its window would get no key.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        startStubs()
        // The microphone: silence in real time (16 samples per ms), as a device's delivers it.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int = size.also { Thread.sleep(size / 16L) }
        })
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val name = launch?.component?.className
        try {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildActivity(Class.forName(name!!) as Class<Activity>, launch).setup()
            println("started ${app.javaClass.name}, launched $name")
        } catch (e: ClassNotFoundException) {
            println("started ${app.javaClass.name}; the launcher activity $name is not in the build yet")
        } catch (e: Throwable) {
            println("started ${app.javaClass.name}; launching $name failed:")
            e.printStackTrace(System.out)
        }
        show("start")
        val steps = System.getProperty("steps") ?: System.getenv("STEPS") ?: ""
        for (step in steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            val kind = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            try {
                when (kind) {
                    "key" -> ComposeScreens.press(arg.toIntOrNull() ?: KeyEvent::class.java.getField("KEYCODE_$arg").getInt(null))
                    "click" -> ComposeScreens.click(arg)
                    "longclick" -> ComposeScreens.click(arg, SemanticsActions.OnLongClick)
                    "hold" -> hold(arg.substringBefore('='), arg.substringAfter('=').toLong())
                    "type" -> if (arg.startsWith('=')) typeOnTop(arg.substring(1)) else SettingsTab.type(arg.substringBefore('='), arg.substringAfter('='))
                    "switch" -> SettingsTab.toggle(arg)
                    "mediabutton" -> mediaButton(arg.toIntOrNull() ?: KeyEvent::class.java.getField("KEYCODE_$arg").getInt(null))
                    "external" -> external(arg.toIntOrNull() ?: ExternalPttReceiver::class.java.getField("STATE_$arg").getInt(null))
                    "broadcast" -> broadcast(arg)
                    // the active profile's panic talk group: a profile from the phone carries it, no screen sets it
                    "panic" -> kotlinx.coroutines.runBlocking {
                        App.container(app).profileManager.updateActiveProfile { it.copy(panicTalkGroup = arg.toLong()) }
                    }
                    "wait" -> pause(arg.toLong())
                    "waitfor" -> waitFor(arg)
                    "screenshot" -> screenshot(File(arg))
                    else -> println("unknown step: $step")
                }
            } catch (e: Throwable) {
                println("step $step failed: $e")
            }
            show(step)
        }
    }

    private fun show(step: String) {
        ComposeScreens.idle()
        println("== after $step: " + ComposeScreens.windows().size + " window(s)")
        ComposeScreens.texts().forEach { println("  $it") }
    }

    /** name=value pairs of a property, separated by ','. */
    private fun pairs(name: String) = System.getProperty(name)?.split(',')?.associate { it.substringBefore('=') to it.substringAfter('=') }

    /** The stubs the properties ask for, on free loopback ports, with the app's addresses set to them. */
    private fun startStubs() {
        pairs("feed")?.let { nodes ->
            val feed = FeedServerStub()
            for ((callsign, node) in nodes) {
                val (tg, location, lat, lon) = node.split(':')
                feed.putNode(FeedServerStub.Node(callsign, true, tg.toInt(), listOf(tg.toInt()), location, lat.toDouble(), lon.toDouble()))
            }
            point("svxconnect.feed.url", feed.url)
        }
        if (System.getProperty("portal.talkgroups") != null || System.getProperty("portal.callsigns") != null) {
            val portal = PortalStub(pairs("portal.talkgroups")?.mapKeys { it.key.toInt() }, pairs("portal.callsigns"))
            point("svxconnect.portal.url", portal.baseUrl)
        }
        pairs("iplocation")?.let { places ->
            val stub = IpLocationStub(places.mapValues { (_, p) -> p.split(':').let { IpLocationStub.Place(it[0], it[1].toDouble(), it[2].toDouble()) } })
            point("svxconnect.iplocation.base", stub.baseUrl)
        }
    }

    private fun point(property: String, url: String) {
        System.setProperty(property, url)
        println("stub: $property=$url")
    }

    /** A finger on the control that shows the text: down on its centre, up after ms (through its window, as the activity sees a touch). */
    private fun hold(text: String, ms: Long) {
        // Where the control is now: a device lays out before it draws; here nothing may have drawn since the last change.
        ComposeScreens.roots().forEach { it.measureAndLayoutForTest() }
        val (root, node) = ComposeScreens.find(text)
        val at = node.boundsInWindow.center
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0).let { root.view.rootView.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN)
        pause(ms)
        touch(MotionEvent.ACTION_UP)
    }

    /** A headset button (down and up) as the platform hands it to the audio service's media session. */
    private fun mediaButton(keyCode: Int) {
        val session = (audioService ?: Robolectric.buildService(AudioForegroundService::class.java).create().get().also { audioService = it }).mediaSession!!
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
            ReflectionHelpers.callInstanceMethod<Unit>(session, "dispatchMediaButton",
                ClassParameter.from(RemoteUserInfo::class.java, RemoteUserInfo("android", Process.myPid(), Process.myUid())),
                ClassParameter.from(Intent::class.java, Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(action, keyCode))))
        }
    }

    /** An EXTERNAL_PTT broadcast delivered to the manifest's receiver as the platform does for a sender of this app's uid. */
    private fun external(state: Int) = ExternalPttIdentityReceiver().run {
        pendingResult = ReflectionHelpers.callConstructor(
            BroadcastReceiver.PendingResult::class.java,
            ClassParameter.from(Int::class.java, 0), ClassParameter.from(String::class.java, null),
            ClassParameter.from(android.os.Bundle::class.java, null), ClassParameter.from(Int::class.java, 2),
            ClassParameter.from(Boolean::class.java, false), ClassParameter.from(Boolean::class.java, false),
            ClassParameter.from(Boolean::class.java, false), ClassParameter.from(android.os.IBinder::class.java, null), ClassParameter.from(Int::class.java, 0),
            ClassParameter.from(Int::class.java, 0), ClassParameter.from(Int::class.java, Process.myUid()),
            ClassParameter.from(String::class.java, app.packageName),
        )
        onReceive(app, Intent(ExternalPttReceiver.ACTION_EXTERNAL_PTT).putExtra(ExternalPttReceiver.EXTRA_STATE, state))
    }

    private fun broadcast(arg: String) {
        val parts = arg.split(',')
        val intent = Intent(parts[0])
        for (extra in parts.drop(1)) {
            val key = extra.substringBefore('=')
            val value = extra.substringAfter('=')
            when {
                value.toIntOrNull() != null -> intent.putExtra(key, value.toInt())
                value == "true" || value == "false" -> intent.putExtra(key, value.toBoolean())
                else -> intent.putExtra(key, value)
            }
        }
        app.sendBroadcast(intent)
    }

    /** Lets real time pass for the program's threads while the main looper's clock keeps up. */
    private fun pause(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun screenshot(file: File) {
        val windows = ComposeScreens.windows()
        check(windows.isNotEmpty()) { "no window to draw" }
        val bitmap = Bitmap.createBitmap(maxOf(1, windows[0].width), maxOf(1, windows[0].height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (w in windows) {
            val at = IntArray(2).also { w.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    /** Types into the text field of the window on top (a dialog's field that shows no label of its own). */
    private fun typeOnTop(text: String) {
        val top = ComposeScreens.windows().last()
        val field = ComposeScreens.roots().filter { it.view.rootView == top }.flatMap { SettingsTab.nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { SemanticsActions.SetText in it.config }
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        ComposeScreens.idle()
    }

    /** Lets real time pass, as wait: does, until a text on the screen contains the given one (ten minutes at most). */
    private fun waitFor(text: String) {
        val end = System.currentTimeMillis() + 600_000
        while (ComposeScreens.texts().none { text in it }) {
            check(System.currentTimeMillis() < end) { "\"$text\" did not show" }
            pause(200)
            ComposeScreens.idle()
        }
    }
}
