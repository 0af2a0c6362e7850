package unnamed

import java.util.Locale

/** Recognises handset models that need their own key handling. */
object DeviceModels {
    /** The PNC380 POC handset reports its PTT as key code 142. */
    fun isPnc380(model: String?): Boolean =
        model != null && model.uppercase(Locale.ROOT).replace(" ", "").replace("-", "").contains("PNC380")
}
