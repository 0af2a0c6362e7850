/*
 * The starting PTT key mode comes from asking the package manager whether one specific service
 * intent resolves. Any error while asking counts as not installed, so the result is always 3 or 0.
 */
package unnamed

import android.content.Context
import android.content.Intent

/**
 * The PTT key mode a device starts with: 3 where the Dream call manager service is installed (the
 * same check and mode as AppSettings' version-2 migration), else 0.
 */
fun defaultPttKeyMode(context: Context): Int {
    val available = try {
        val intent = Intent("com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE").setPackage("com.dream.call")
        context.packageManager.resolveService(intent, 0) != null
    } catch (e: Throwable) {
        false
    }
    return if (available) 3 else 0
}
