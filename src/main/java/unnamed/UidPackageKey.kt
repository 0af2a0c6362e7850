package unnamed

/** Cache key of a broadcast sender: its uid and the package it names. */
data class UidPackageKey(val uid: Int, val packageName: String?)
