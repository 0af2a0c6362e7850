/*
 * Reads a JSON update manifest and decides whether one version string is newer than another.
 * parseUpdateInfo decodes the text, walks from "apps" to one fixed app entry, and reads trimmed
 * strings through getJsonString. It returns null when version or download is empty, or when any
 * step throws. isNewerVersion splits both strings with parseVersionParts and compares them number
 * by number. The companion keeps no state, so its methods can be called in any order.
 */
package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonElement as f91
import kotlinx.serialization.json.JsonNull as s91
import kotlinx.serialization.json.JsonObject as v91
import kotlinx.serialization.json.JsonPrimitive as z91
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** The update manifest's reader and the version rule of the update check (UpdateLambda, MatchContinuation). */
class ModeTagValue(@JvmField val tag: Byte) {
    companion object {
        @JvmStatic
        fun isNewerVersion(version: String, otherVersion: String): Boolean {
            val parts = parseVersionParts(version)
            val otherParts = parseVersionParts(otherVersion)
            // If either string yields no numbers, for example "beta" or "", the answer is false
            // rather than a comparison against zero.
            if (parts.isEmpty() || otherParts.isEmpty()) {
                return false
            }
            // The shorter list is padded with zeros, so "1.2" against "1.2.0" compares equal and
            // gives false, while "1.10" against "1.9" gives true because 10 > 9.
            val count = Math.max(parts.size, otherParts.size)
            for (index in 0..<count) {
                val part: Int
                val otherPart: Int
                if (index >= 0 && index < parts.size) {
                    part = parts[index]
                } else {
                    part = 0
                }
                if (index >= 0 && index < otherParts.size) {
                    otherPart = otherParts[index]
                } else {
                    otherPart = 0
                }
                // The first position that differs decides the result.
                if (part != otherPart) {
                    return part > otherPart
                }
            }
            return false
        }

        @JvmStatic
        fun parseUpdateInfo(s: String): UpdateInfo? {
            try {
                // A root that is not an object, or an "apps" value that is not an object, throws
                // here and is caught below.
                val apps = Json.decodeFromString(JsonElement.serializer(), s).jsonObject.get("apps") as f91?
                if (apps != null) {
                    val app = apps.jsonObject.get("svxconnect-poc") as f91?
                    if (app != null) {
                        val fields = app.jsonObject
                        val version: String = getJsonString(fields, "version")
                        val download: String = getJsonString(fields, "download")
                        // Version and download are required. Info is optional, and an empty info
                        // becomes null.
                        if (version.length == 0) {
                            return null
                        }
                        if (download.length == 0) {
                            return null
                        }
                        val info: String = getJsonString(fields, "info")
                        return UpdateInfo(version, download, (if ((info.length == 0)) null else info))
                    }
                    return null
                }
                return null
            } catch (e: Throwable) {
                return null
            }
        }

        @JvmStatic
        fun getJsonString(fields: v91, key: String): String {
            val element = fields.get(key) as f91?
            var content: String? = null
            if (element != null) {
                // jsonPrimitive throws for an array or object value, and inside parseUpdateInfo
                // that becomes null.
                val primitive = element as? z91 ?: element.jsonPrimitive
                // JSON null reads as "". Numbers and booleans give their literal text.
                if (primitive is s91) content = null else content = primitive.content
            }
            return if (content != null) content.trim() else ""
        }

        @JvmStatic
        fun parseVersionParts(s: String): ArrayList<Int> {
            // Keep only the leading run of digits and dots.
            val numeric = s.trim().takeWhile { it.isDigit() || it == '.' }
            val parts = ArrayList<String>()
            for (part in numeric.split('.')) {
                // Empty segments from ".." or a trailing dot are dropped, so "1..2." gives [1, 2],
                // and "v1.2" gives nothing because the leading 'v' stops the digit run.
                if (part.length > 0) {
                    parts.add(part)
                }
            }
            val numbers = ArrayList<Int>(parts.size)
            for (part in parts) {
                // A segment too large for Int, such as "99999999999", counts as 0.
                numbers.add(part.toIntOrNull() ?: 0)
            }
            return numbers
        }
    }
}
