package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class CallManagerDetector {
    // Returns 1 for a Hytera P50, 3 when the dream call manager service resolves, 0 otherwise
    public static int detectCallManager(Context context) {
        // Prefer OEM-specific detection ONLY for Hytera P50
        if (TapGestureDetector.Companion.isHyteraP50(Build.MANUFACTURER, Build.MODEL)) {
            return 1;
        }
        try {
            // Try to resolve the dream-style manager service
            Intent intent = new Intent("com.dream.service.3RD_PARTY_CALL_MANAGER_SERVICE").setPackage("com.dream.call");
            // Any failure while resolving, including security errors, falls back to 0.
            if (context.getPackageManager().resolveService(intent, 0) != null) {
                return 3;
            }
        } catch (Throwable ignored) {}
        return 0;
    }
}
