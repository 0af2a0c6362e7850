package unnamed

/** Cache key of a broadcast sender: its uid and the package name it gave (null when none). */
data class UidPackageKey(val uid: Int, val packageName: String?)
