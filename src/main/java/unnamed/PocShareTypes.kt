/*
 * Gives domain names to shared types. Both setting aliases are the same JsonObject type, so the
 * compiler does not tell them apart, and PendingImport is ParsedBundle under another name.
 */
package unnamed

// JSON objects of setting values as the pairing service sends and takes them (key -> JSON value).
typealias SettingsValues = kotlinx.serialization.json.JsonObject
typealias ReportedValues = kotlinx.serialization.json.JsonObject

/** A validated bundle waiting for the user's Accept. */
typealias PendingImport = ParsedBundle
