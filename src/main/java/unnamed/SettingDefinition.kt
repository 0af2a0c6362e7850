package unnamed

import com.telririx.svxconnect.pocshare.ConfigValue
import com.telririx.svxconnect.pocshare.SettingKind

/** One entry of the POC-Share setting schema (SettingsCatalog). */
data class SettingDefinition(
    val key: String,
    val section: String,
    val label: String,
    val hint: String?,
    val kind: SettingKind,
    val default: ConfigValue?,
    val unit: String = "",
)
