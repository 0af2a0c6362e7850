/*
 * This thin wrapper hands out the manager, reads the manager's scope once at construction and
 * forwards whole-store saves to replaceStore.
 */
package unnamed

import com.telririx.svxconnect.managers.ProfileStore

/**
 * The profile store as the app's graph hands it out: the [manager] that holds the profiles, its
 * scope for work that outlives a screen, and whole-store saves.
 */
class ProfileRepository(@JvmField val manager: ProfileManager) {
    @JvmField
    val scope = manager.scope

    suspend fun save(store: ProfileStore) = manager.replaceStore(store)
}
