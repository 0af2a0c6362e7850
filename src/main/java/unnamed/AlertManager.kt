/*
 * Holds the update check's shared state as flows that start empty (no update, no error, not
 * checking), plus one OkHttpClient reused for its requests. The Context constructor throws if the
 * package reports no versionName.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient

/**
 * State of the app-update check: the running [appVersion], the last manifest entry found, the last
 * error, and whether a check is running. The check itself is UpdateLambda's label 2.
 */
class AlertManager(@JvmField val settings: AppSettings, @JvmField val appVersion: String) {
    /** The app's own check: [appVersion] is the versionName of the running package. */
    constructor(settings: AppSettings, context: Context) : this(settings, context.packageManager.getPackageInfo(context.packageName, 0).versionName!!)

    @JvmField
    val httpClient = OkHttpClient()

    @JvmField
    val latestUpdate = MutableStateFlow<UpdateInfo?>(null)

    @JvmField
    val lastError = MutableStateFlow<String?>(null)

    @JvmField
    val checking = MutableStateFlow(false)

    companion object {
        /** "Download": opens the update's download address. */
        @JvmStatic
        fun showUpdate(context: Context, update: UpdateInfo) {
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that isn't an activity, such
            // as the application context.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(update.download)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
