/*
 * Runs the app under Robolectric as a hand-driven session rather than a check. It sets the
 * handset's Build values, starts the requested servers in this JVM and, if asked, registers the
 * vendor call service. It feeds the microphone real-time silence and launches the manifest's
 * launcher activity. Each listed step then runs through one when branch, and a failing step is
 * printed while the run goes on. show() runs after the start and after every step, and it shares
 * state with the steps: the last pairing code, the placed widget's id and how many service calls
 * have been printed.
 */
package com.telririx.svxconnect

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import callmanager.CallManagerService
import androidx.glance.ExperimentalGlanceApi
import androidx.glance.GlanceId
import androidx.glance.appwidget.compose
import androidx.compose.ui.text.AnnotatedString
import androidx.test.platform.app.InstrumentationRegistry
import com.telririx.svxconnect.audio.AudioForegroundService
import com.telririx.svxconnect.widget.SNAPSHOT_JSON_KEY
import com.telririx.svxconnect.widget.SvxConnectWidget
import com.telririx.svxconnect.widget.SvxConnectWidgetReceiver
import com.telririx.svxconnect.widget.placeWidget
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
import stubs.FeedServerStub
import stubs.IpLocationStub
import stubs.PortalStub
import unnamed.ComposeScreens
import unnamed.SettingsTab

/**
 * The program's start (README, "Run the program"), not part of the test run: App and the launcher
 * activity of the manifest under Robolectric, driven by the steps of -Dsteps (or $STEPS), separated
 * by ';': key:DPAD_LEFT (to the window on top, as a handset's key), click:<text>, longclick:<text>, hold:<text>=<ms>,
 * type:<label>=<text> (type:=<text>: the field of the window on top), typecode (the pairing code the POC screen showed, typed so), switch:<label>, broadcast:<action>[,name=value...],
 * mediabutton:<KEYCODE>, external:<state>, panic:<tg>, wait:<ms>, waitfor:<text> (until a text on the screen holds it),
 * screenshot:<file.png>, callservice:PTT_DOWN|PTT_UP|KEY=<code> (the handset's call service, below),
 * widget:place (the home-screen widget placed as a launcher places it),
 * widget:<text> (a tap on the widget's element that shows the text), allow (the activity's permission
 * request answered as a user who allows it). After the start and each step it prints the texts the
 * screen shows, and once the widget is placed its texts (`widget: ...`).
 * -Dmodel/-Dmanufacturer name the handset; -Dfeed, -Dportal.talkgroups/-Dportal.callsigns and
 * -Diplocation start those stubs in this JVM (README, "Stubs"), -Dpocshare the pairing service of stubs/pocshare. -Dcallservice makes the vendor call
 * service present (the stand-in of stubs/callmanager, bound and with the two settings as
 * CallManagerTest has them): callservice:PTT_DOWN / PTT_UP press and release its PTT, callservice:KEY=<code>
 * sends a key down and up (slot A's key is 224), and the calls the app makes on it are printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
class ProgramStart {
    /**
     * Lazy, so the application is first reached only after run() has set the Build values; with
     * LazyApplication ON, that first access creates it.
     */
    private val app by lazy { RuntimeEnvironment.getApplication() }
    /**
     * Created by the first mediabutton step and reused by later ones, so every press reaches the
     * same media session.
     */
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
        // The stubs start before the launch, so the URL properties they set already exist when the
        // app starts.
        startStubs()
        // Only the property's presence matters; any value, even an empty one, makes the call
        // service present.
        if (System.getProperty("callservice") != null) startCallService()
        // The microphone: silence in real time (16 samples per ms), as a device's delivers it.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            // Returns size, the whole request, after sleeping size / 16 ms; 1600 samples take 100
            // ms.
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean): Int = size.also { Thread.sleep(size / 16L) }
        })
        // The launcher activity is looked up in the manifest. With no launch intent the name is
        // null, and the !! below throws inside the try, which prints a failed launch.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val name = launch?.component?.className
        try {
            // setup() takes the activity through create, start and resume until it is visible, so
            // a screen exists before show().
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
        // The system property wins over the STEPS variable; with neither set, no step runs and
        // only the start is shown.
        val steps = System.getProperty("steps") ?: System.getenv("STEPS") ?: ""
        // Steps are split at ';' and trimmed, and empty ones are dropped, so "key:DPAD_LEFT;
        // ;click:OK" runs two steps.
        for (step in steps.split(';').map { it.trim() }.filter { it.isNotEmpty() }) {
            // Everything after the first ':' is the argument; a step without ':' gets an empty
            // argument, as allow needs.
            val kind = step.substringBefore(':')
            val arg = step.substringAfter(':', "")
            // Any throwable from a step, including a failed check, is printed here, and the next
            // step still runs.
            try {
                // Key, media button and external arguments accept a number as it is, or a name
                // resolved by reflection; DPAD_LEFT becomes KeyEvent.KEYCODE_DPAD_LEFT, and an
                // unknown name throws NoSuchFieldException.
                when (kind) {
                    "key" -> ComposeScreens.press(arg.toIntOrNull() ?: KeyEvent::class.java.getField("KEYCODE_$arg").getInt(null))
                    "click" -> ComposeScreens.click(arg)
                    "longclick" -> ComposeScreens.click(arg, SemanticsActions.OnLongClick)
                    "hold" -> hold(arg.substringBefore('='), arg.substringAfter('=').toLong())
                    "type" -> if (arg.startsWith('=')) typeOnTop(arg.substring(1)) else SettingsTab.type(arg.substringBefore('='), arg.substringAfter('='))
                    "typecode" -> typeOnTop(checkNotNull(pairingCode) { "no pairing code shown yet" })
                    "switch" -> SettingsTab.toggle(arg)
                    "mediabutton" -> mediaButton(arg.toIntOrNull() ?: KeyEvent::class.java.getField("KEYCODE_$arg").getInt(null))
                    "external" -> external(arg.toIntOrNull() ?: ExternalPttReceiver::class.java.getField("STATE_$arg").getInt(null))
                    "broadcast" -> broadcast(arg)
                    // the active profile's panic talk group: a profile from the phone carries it, no screen sets it
                    "panic" -> kotlinx.coroutines.runBlocking {
                        // runBlocking waits for the suspending profile update to return before the
                        // step ends.
                        App.container(app).profileManager.updateActiveProfile { it.copy(panicTalkGroup = arg.toLong()) }
                    }
                    "wait" -> pause(arg.toLong())
                    "waitfor" -> waitFor(arg)
                    "screenshot" -> screenshot(File(arg))
                    "callservice" -> callService(arg)
                    "widget" -> if (arg == "place") placeOnHomeScreen() else tapOnHomeScreen(arg)
                    "allow" -> allowPermissions()
                    else -> println("unknown step: $step")
                }
            } catch (e: Throwable) {
                println("step $step failed: $e")
            }
            // show() runs after failed steps too, so the screen a failure left is printed.
            show(step)
        }
        // With -Dpocshare, the pairing service that startStubs started is stopped after the last
        // step.
        if (System.getProperty("pocshare") != null) com.telririx.svxconnect.pocshare.PocPairingTest.stopStub()
    }

    /** The code the POC screen showed last (the text after "Enter this code ..."), for typecode. */
    private var pairingCode: String? = null

    private fun show(step: String) {
        // Idling first lets work that the last step posted run before the texts are read.
        ComposeScreens.idle()
        println("== after $step: " + ComposeScreens.windows().size + " window(s)")
        val texts = ComposeScreens.texts()
        texts.forEach { println("  $it") }
        // Pairs each text with the one after it and keeps the first word of the text after the
        // last "Enter this code" entry. For ["Enter this code on the phone", "4821 expires soon"],
        // pairingCode becomes "4821". Without such a pair, the previous code stays.
        texts.zipWithNext().lastOrNull { it.first.startsWith("Enter this code") }?.let { pairingCode = it.second.substringBefore(' ') }
        printServiceCalls()
        // Once placed, the widget is rendered afresh from its stored state on every show.
        widget?.let { id -> widgetTexts(renderWidget(id)).forEach { println("  widget: ${it.text}") } }
    }

    /** name=value pairs of a property, separated by ','. */
    private fun pairs(name: String) = System.getProperty(name)?.split(',')?.associate { it.substringBefore('=') to it.substringAfter('=') }

    /** The stubs the properties ask for, on free loopback ports, with the app's addresses set to them. */
    private fun startStubs() {
        if (System.getProperty("pocshare") != null) {
            // The pairing service of stubs/pocshare, with a fresh certificate this JVM trusts (as PocPairingTest starts it).
            com.telririx.svxconnect.pocshare.PocPairingTest.startStub()
            println("stub: svxconnect.pocshare.baseUrl=" + System.getProperty("svxconnect.pocshare.baseUrl"))
        }
        // Each value splits at ':' into talk group, location, latitude and longitude.
        // N0AAA=9:Home:51.5:-0.1 gives a node with TG 9, passed both alone and as a one-element
        // list, at 51.5, -0.1. A value with fewer than four parts fails the destructuring.
        pairs("feed")?.let { nodes ->
            val feed = FeedServerStub()
            for ((callsign, node) in nodes) {
                val (tg, location, lat, lon) = node.split(':')
                feed.putNode(FeedServerStub.Node(callsign, true, tg.toInt(), listOf(tg.toInt()), location, lat.toDouble(), lon.toDouble()))
            }
            point("svxconnect.feed.url", feed.url)
        }
        if (System.getProperty("portal.talkgroups") != null || System.getProperty("portal.callsigns") != null) {
            // Talk-group keys are parsed as Int; either property may be absent, in which case the
            // stub gets null for it.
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
        // find returns the owning root along with the node, because the touch has to enter through
        // that root's window.
        val (root, node) = ComposeScreens.find(text)
        val at = node.boundsInWindow.center
        // Both events carry the same down time, as events of one gesture do; the up event's own
        // time is read after the pause.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int) = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at.x, at.y, 0).let { root.view.rootView.dispatchTouchEvent(it); it.recycle() }
        touch(MotionEvent.ACTION_DOWN)
        pause(ms)
        touch(MotionEvent.ACTION_UP)
    }

    /** A headset button (down and up) as the platform hands it to the audio service's media session. */
    private fun mediaButton(keyCode: Int) {
        // The service is built and created only on the first call; a null mediaSession after
        // create() fails the step through !!.
        val session = (audioService ?: Robolectric.buildService(AudioForegroundService::class.java).create().get().also { audioService = it }).mediaSession!!
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) dispatchMediaButton(session, KeyEvent(action, keyCode))
    }

    /** An EXTERNAL_PTT broadcast delivered to the manifest's receiver as the platform does for a sender of this app's uid. */
    private fun external(state: Int) = deliverExternalPtt(app, state)

    private fun broadcast(arg: String) {
        // The argument has the form action,name=value,... . A value that parses as an Int becomes
        // an Int extra, true or false becomes a Boolean, and anything else a String, so keycode=5
        // is an Int while mode=on is a String.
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
        // Each round advances the main looper's clock 20 ms and then sleeps 20 ms, so delayed
        // main-thread work keeps pace with wall-clock time. A pause of 0 or less returns at once.
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun screenshot(file: File) {
        val windows = ComposeScreens.windows()
        check(windows.isNotEmpty()) { "no window to draw" }
        // The bitmap takes the first window's size, at least 1x1, and every window is drawn into
        // it at its own screen position.
        val bitmap = Bitmap.createBitmap(maxOf(1, windows[0].width), maxOf(1, windows[0].height), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        for (w in windows) {
            val at = IntArray(2).also { w.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            w.draw(canvas)
            canvas.restore()
        }
        // Creates any missing parent directories, so a path such as out/shots/a.png works on a
        // first run.
        file.absoluteFile.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.absolutePath} (${bitmap.width}x${bitmap.height})")
    }

    /** The handset's call service (-Dcallservice): the stand-in the app's call manager binds. */
    private var callService: CallManagerService? = null
    /**
     * How many service calls have already been printed, so each print shows only the new ones.
     */
    private var callsPrinted = 0

    /** The vendor call service present as on such a handset, bound and with the settings as CallManagerTest has them. */
    private fun startCallService() {
        val action = "com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE"
        val component = ComponentName("com.dream.call", "com.dream.call.CallManagerService")
        val service = CallManagerService().also { callService = it }
        shadowOf(app.packageManager).addServiceIfNotPresent(component)
        shadowOf(app.packageManager).addIntentFilterForService(component, IntentFilter(action))
        // The service object is bound for the action's intent limited to its package, so the app's
        // bind reaches this very object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent(action).setPackage("com.dream.call"), component, service)
        val container = App.container(app)
        container.settings.pttKeyMode.value = 3
        container.settings.allowDreamCall.value = true
        container.startCallManager()
        println("callservice: ${component.flattenToShortString()} present")
        // the bind and the two registrations run on the manager's coroutines
        val deadline = System.currentTimeMillis() + 5000
        while (service.calls().size < 2 && System.currentTimeMillis() < deadline) pause(20)
        printServiceCalls()
    }

    /** callservice:PTT_DOWN, PTT_UP (the service's PTT listener call) or KEY=<code> (down and up to its key-event listener). */
    private fun callService(arg: String) {
        val service = checkNotNull(callService) { "no call service: start with -Dcallservice" }
        when (arg.substringBefore('=')) {
            "PTT_DOWN" -> service.ptt(true).also { println("callservice: PTT pressed") }
            "PTT_UP" -> service.ptt(false).also { println("callservice: PTT released") }
            "KEY" -> {
                // A number is used as the key code as given; otherwise KEYCODE_<name> is looked
                // up, as for key steps.
                val code = arg.substringAfter('=').let { it.toIntOrNull() ?: KeyEvent::class.java.getField("KEYCODE_$it").getInt(null) }
                for ((action, name) in listOf(KeyEvent.ACTION_DOWN to "down", KeyEvent.ACTION_UP to "up")) {
                    // The service's return value tells whether the app kept the key, and it is
                    // printed for down and up separately.
                    val kept = service.key(KeyEvent(action, code))
                    println("callservice: key $code $name, " + if (kept) "kept by the app" else "not kept")
                }
            }
            else -> println("unknown call service step: $arg")
        }
    }

    /** The calls the app made on the call service since the last print (code 4 registers the listener, 5 unregisters it, 6 registers the key listener). */
    private fun printServiceCalls() {
        val calls = callService?.calls() ?: return
        for (call in calls.drop(callsPrinted)) {
            // Only the text before ':' picks the description; any other code is printed without
            // one.
            val what = mapOf("4" to "register listener", "5" to "unregister listener", "6" to "register key listener")[call.substringBefore(':')]
            println("callservice: app called $call" + (what?.let { " ($it)" } ?: ""))
        }
        callsPrinted = calls.size
    }

    /** The widget on the home screen (widget:place); show() prints its texts. */
    private var widget: GlanceId? = null

    /**
     * A launcher places the widget: the provider's instance is bound (as SvxConnectWidgetTest does)
     * and the system sends the provider ENABLED (its first instance) and UPDATE with the instance.
     */
    private fun placeOnHomeScreen() {
        val id = placeWidget(app)
        val receiver = ComponentName(app, SvxConnectWidgetReceiver::class.java)
        // ENABLED comes before UPDATE, and both are addressed to the provider's receiver. UPDATE
        // carries every id the manager now holds for it, including the one just bound.
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(receiver))
        app.sendBroadcast(Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(receiver)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, AppWidgetManager.getInstance(app).getAppWidgetIds(receiver)))
        // Idling runs both receivers before the wait for the widget's state begins.
        shadowOf(Looper.getMainLooper()).idle()
        widget = id
        // The repository writes the program's state into the widget's Glance state on its own scope.
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s until the snapshot key appears in the widget's Glance state. It
        // does not fail when time runs out; show() then renders whatever state exists.
        while (com.telririx.svxconnect.widget.state(app, id)[SNAPSHOT_JSON_KEY] == null && System.currentTimeMillis() < end) pause(50)
    }

    /** The widget as Glance renders its stored state into RemoteViews, applied as a launcher's host view applies them. */
    @OptIn(ExperimentalGlanceApi::class)
    private fun renderWidget(id: GlanceId): View = kotlinx.coroutines.runBlocking {
        // Renders at LARGE size from the stored state and applies the RemoteViews into a fresh
        // FrameLayout; runBlocking waits for the suspending compose.
        SvxConnectWidget().compose(app, id, size = SvxConnectWidget.LARGE, state = com.telririx.svxconnect.widget.state(app, id))
            .apply(app, FrameLayout(app))
    }

    /**
     * Walks the tree depth first, in child order, and keeps TextViews that are themselves visible
     * and have non-empty text.
     */
    private fun widgetTexts(v: View): List<TextView> = when {
        v is TextView && v.visibility == View.VISIBLE && v.text.isNotEmpty() -> listOf(v)
        v is ViewGroup -> (0 until v.childCount).flatMap { widgetTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    /** A finger on the widget's text: the click of the text's view, or of its nearest clickable parent, fires that element's action. */
    private fun tapOnHomeScreen(text: String) {
        val id = checkNotNull(widget) { "no widget placed (widget:place)" }
        // The text must match exactly; no match fails the step with the missing text named.
        var view: View? = widgetTexts(renderWidget(id)).firstOrNull { it.text.toString() == text } ?: error("no \"$text\" on the widget")
        // Climbs through the parents until it reaches a view with a click listener; reaching the
        // top without one leaves null, and the check fails.
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        checkNotNull(view) { "\"$text\" is not clickable" }.performClick()
        // Idling lets the click's main-thread work run before show().
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * The user allows what the activity's last permission request asked for: the permissions are
     * granted and the result goes to the activity with the request's code, as Android hands it
     * (the ActivityResultRegistry passes it to the launcher's callback).
     */
    private fun allowPermissions() {
        // Starts from the first Compose root's context and unwraps ContextWrappers until it
        // reaches the Activity; a chain with no Activity ends in a failed cast.
        var context = ComposeScreens.roots().first().view.context
        while (context !is Activity && context is ContextWrapper) context = context.baseContext
        val activity = context as Activity
        val request = checkNotNull(shadowOf(activity).lastRequestedPermission) { "no permission request" }
        val permissions = request.requestedPermissions
        // Permissions are granted at the application first, so checks made inside the result
        // callback already see them granted.
        shadowOf(app).grantPermissions(*permissions)
        println("allowed: " + permissions.joinToString())
        // The deprecated callback is called directly, with the request's own code and every result
        // set to granted.
        @Suppress("DEPRECATION")
        activity.onRequestPermissionsResult(request.requestCode, permissions, IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED })
    }

    /** Types into the text field of the window on top (a dialog's field that shows no label of its own). */
    private fun typeOnTop(text: String) {
        // The last window counts as the top one. Only roots drawn in it are searched, and the
        // first node that accepts SetText receives the text.
        val top = ComposeScreens.windows().last()
        val field = ComposeScreens.roots().filter { it.view.rootView == top }.flatMap { SettingsTab.nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { SemanticsActions.SetText in it.config }
        // SetText replaces the field's whole text; idling then lets the composition take the new
        // value.
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        ComposeScreens.idle()
    }

    /** Lets real time pass, as wait: does, until a text on the screen contains the given one (ten minutes at most). */
    private fun waitFor(text: String) {
        // The deadline is checked only after a failed look, so a text already on the screen
        // returns at once; each round pauses 200 ms and idles.
        val end = System.currentTimeMillis() + 600_000
        while (ComposeScreens.texts().none { text in it }) {
            check(System.currentTimeMillis() < end) { "\"$text\" did not show" }
            pause(200)
            ComposeScreens.idle()
        }
    }
}
