package unnamed

import com.telririx.svxconnect.pocshare.BundleProfile
import com.telririx.svxconnect.pocshare.Credentials

/** A bundle that passed BundleValidator: its version, profile, credentials and optional source. */
data class ParsedBundle(
    val version: Int,
    val profile: BundleProfile,
    val auth: Credentials,
    val sourcePlatform: String?,
    val sourceAppVersion: String?,
)
