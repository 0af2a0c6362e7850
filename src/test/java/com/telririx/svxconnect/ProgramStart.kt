package com.telririx.svxconnect

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.KeyEvent
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.ComposeScreens

/**
 * The program's start (README, "Run the program"), not part of the test run: App and the launcher
 * activity of the manifest under Robolectric, driven by the steps of -Dsteps (or $STEPS), separated
 * by ';': key:DPAD_LEFT, click:<text>, broadcast:<action>[,name=value...], wait:<ms>,
 * screenshot:<file.png>. After the start and each step it prints the texts the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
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
                    "broadcast" -> broadcast(arg)
                    "wait" -> pause(arg.toLong())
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
}
