/*
 * The text-to-speech engine is created on the first announcement, not in the constructor. Until
 * its init callback arrives only the newest text is held. When the callback reports success, that
 * text is spoken. Both entry points are synchronized, so an announce and the callback cannot
 * interleave on tts, ready and pending.
 */
package unnamed

import android.content.Context
import android.speech.tts.TextToSpeech

/**
 * Spoken announcements of the radio (the talk group after a channel key, the lock state on a Hytera
 * key) with the platform's text-to-speech; a text asked for before the engine is ready is spoken
 * once it is.
 */
class RadioManager(private val context: Context) {
    private var tts: TextToSpeech? = null
    private var ready = false
    private var pending: String? = null

    @Synchronized
    fun announce(text: String) {
        val engine = tts
        if (engine == null) {
            // The text is parked first because the engine calls onInit later, and onInit then
            // speaks it once the engine is ready.
            pending = text
            tts = TextToSpeech(context.applicationContext) { status -> onInit(status) }
        } else if (ready) {
            // QUEUE_FLUSH cuts off any announcement still being spoken, so a new talk group
            // replaces the old one immediately.
            engine.speak(text, TextToSpeech.QUEUE_FLUSH, null, "announce")
        } else {
            // Only the latest text is kept. Two announcements before init speak just the second,
            // e.g. two quick channel keys announce only the last group.
            pending = text
        }
    }

    fun announceTalkGroup(id: Long, text: String) = announce(text)

    @Synchronized
    private fun onInit(status: Int) {
        ready = status == TextToSpeech.SUCCESS
        // With nothing pending there is nothing to speak; otherwise the pending text is cleared
        // before speaking so it is never spoken twice.
        val text = pending ?: return
        pending = null
        if (ready) tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "announce")
    }
}
