package unnamed

/** One app's entry of the update manifest: the offered version, where to download it, and its notes. */
data class UpdateInfo(
    @JvmField val version: String,
    @JvmField val download: String,
    @JvmField val details: String?,
)
