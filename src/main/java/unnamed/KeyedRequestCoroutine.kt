/*
 * Passes the key's value and a KeyedRequestBlock carrying handler, request and variant to
 * DataStoreHolder.update.
 */
package unnamed

internal suspend fun keyedRequest(
    owner: MutableSetting,
    request: StringKey,
    handler: AppSettings,
    variant: Byte,
) {
    DataStoreHolder.update(
        owner,
        request.value,
        KeyedRequestBlock(handler, request, null, variant)
    )
}
