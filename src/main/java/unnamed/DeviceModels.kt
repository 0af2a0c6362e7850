package unnamed

import java.util.Locale

/** Recognises handset models that need their own key handling. */
object DeviceModels {
    /** The PNC380 POC handset reports its PTT as key code 142. */
    fun isPnc380(model: String?): Boolean =
        model != null && model.uppercase(Locale.ROOT).replace(" ", "").replace("-", "").contains("PNC380")

    /** The OK keys: DPAD_CENTER, ENTER and NUMPAD_ENTER (MainActivity's tap gestures). */
    fun isOk(keyCode: Int): Boolean = keyCode == 23 || keyCode == 66 || keyCode == 160

    /**
     * Whether MainActivity swallows a PNC380 key before its tap gestures. Which of the handset's
     * input devices or keys the filter named is not in the source, so it blocks none.
     */
    fun blocks(deviceName: String?, keyCode: Int, edgeArmed: Boolean): Boolean = false
}
