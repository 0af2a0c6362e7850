/*
 * Holds a list of profiles and the id of the active one, kept in memory as a state flow and saved
 * as one JSON string in a preferences DataStore. The store is read once, blocking, when the class
 * is built; a missing or undecodable value falls back to a single default profile. Each public
 * change takes the mutex, builds a changed copy of the current store and passes it to saveStore,
 * which publishes it first and then writes it. The activeProfile and profiles flows follow the
 * store eagerly in the class's IO scope.
 */
package unnamed

import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.telririx.svxconnect.App
import com.telririx.svxconnect.managers.Profile
import com.telririx.svxconnect.managers.ProfileStore
import java.io.File
import java.util.ArrayList
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import unnamed.settingsDataStore as dataStore

class ProfileManager(val app: App) {
    /**
     * SupervisorJob keeps one failed child from cancelling the others, and the empty handler
     * discards uncaught exceptions.
     */
    val scope = CoroutineScope(Dispatchers.IO + SupervisorJob() + CoroutineExceptionHandler { _, _ -> })
    val storage = stringPreferencesKey("profiles_json")
    val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }
    val mutex = Mutex()

    // Loaded synchronously once so the flows below always have a value
    val storeState = MutableStateFlow(runBlocking {
        val stored = app.dataStore.data.first()[storage]
        stored?.let { runCatching { json.decodeFromString(ProfileStore.serializer(), it) }.getOrNull() }
            ?: ProfileStore(1, profiles = listOf(Profile("p_default", "Default", isDefault = true)))
    })

    val storeFlow: StateFlow<ProfileStore> = storeState.asStateFlow()
    @JvmField val activeProfile: StateFlow<Profile> = storeState.map { getInitialProfile(it) }
        .stateIn(scope, SharingStarted.Eagerly, getInitialProfile(storeState.value))
    @JvmField
    val profiles: StateFlow<List<Profile>> = storeState.map { it.profiles }
        .stateIn(scope, SharingStarted.Eagerly, storeState.value.profiles)

    suspend fun switchProfile(id: String) = mutex.withLock {
        val current = storeState.value
        // An unknown id or the already active id causes no write.
        if (current.profiles.any { it.profileId == id } && current.activeId != id) {
            saveStore(current.copy(activeId = id))
        }
    }

    suspend fun addProfile(profile: Profile) = mutex.withLock {
        val current = storeState.value
        val oldProfiles = current.profiles
        val oldActiveId = current.activeId
        // When the new profile is default, markActive makes it the only default. Otherwise the
        // first existing default stays, or else the first profile. For example, [a(default)] plus
        // a non-default b gives a as the only default.
        val updatedProfiles = markActive(oldProfiles + profile, if (profile.isDefault) profile.profileId else null)
        saveStore(current.copy(
            activeId = if (oldActiveId.isBlank()) profile.profileId else oldActiveId,
            profiles = updatedProfiles
        ))
    }

    suspend fun setDefaultProfile(id: String) = mutex.withLock {
        val current = storeState.value
        if (current.profiles.any { it.profileId == id }) {
            saveStore(current.copy(profiles = current.profiles.map { it.copy(isDefault = it.profileId == id) }))
        }
    }

    suspend fun updateActiveProfile(action: (Profile) -> Profile) = mutex.withLock {
        val activeProf = getInitialProfile(storeState.value)
        val updated = action(activeProf)
        // updateProfile does not take the mutex itself. Both of its callers already hold it, and
        // Kotlin's Mutex is not reentrant.
        if (updated != activeProf) updateProfile(updated)
    }

    suspend fun editProfile(id: String, action: (Profile) -> Profile): Boolean = mutex.withLock {
        val old = storeState.value.profiles.find { it.profileId == id } ?: return@withLock false
        // The id is forced back to the original, so action cannot rename the profile.
        val newProf = action(old).copy(id = id)
        // An unchanged profile still counts as success but causes no write.
        if (newProf == old) return@withLock true
        updateProfile(newProf)
        true
    }

    suspend fun updateProfile(prof: Profile) {
        val current = storeState.value
        // A profile whose id is not in the store is ignored without error.
        if (current.profiles.isEmpty() || !current.profiles.any { it.profileId == prof.profileId }) return
        saveStore(current.copy(profiles = markActive(current.profiles.map { if (it.profileId == prof.profileId) prof else it }, if (prof.isDefault) prof.profileId else null)))
    }

    suspend fun deleteProfile(id: String) = mutex.withLock {
        val current = storeState.value
        val newProfiles = current.profiles.filter { it.profileId != id }
        try { 
            // The profile's pki directory under filesDir is removed, and any error is swallowed so
            // the store update still runs.
            File(File(app.filesDir, "pki"), id).deleteRecursively() 
        } catch (e: Throwable) { 
            e.message
        }
        
        // Deleting the last profile resets to a fresh store with one default profile.
        val newStore = if (newProfiles.isEmpty()) {
            val default = Profile("p_default", "Default", isDefault = true)
            ProfileStore(1, profiles = listOf(default))
        } else {
            val newActiveId = if (current.activeId == id) {
                // If the active profile was deleted, the first remaining default takes over, or
                // else the first profile.
                newProfiles.firstOrNull { it.isDefault }?.profileId ?: newProfiles.first().profileId
            } else {
                current.activeId
            }
            current.copy(activeId = newActiveId, profiles = newProfiles)
        }
        saveStore(newStore)
    }

    suspend fun replaceStore(store: ProfileStore) = mutex.withLock { saveStore(store) }

    // Publishes the new store first and rolls it back if persisting fails
    suspend fun saveStore(store: ProfileStore) {
        val old = storeState.value
        // Collectors see the new store at once. If encoding or writing fails, the old value is
        // restored and the exception rethrown.
        storeState.value = store
        try { 
            val encoded = json.encodeToString(ProfileStore.serializer(), store)
            // NonCancellable lets a write that has started finish even if the caller is cancelled.
            withContext(NonCancellable) {
                app.dataStore.edit { it[storage] = encoded }
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown as is, without restoring the old store.
            throw e
        } catch (e: Exception) { 
            storeState.value = old
            e.message
            throw e 
        }
    }

    companion object {
        @JvmStatic
        fun markActive(profiles: List<Profile>, activeId: String?): ArrayList<Profile> {
            // With a null id, the first default is chosen, or else the first profile. For example,
            // [a, b(default)] gives b. An id matching no profile leaves none marked default.
            val activeMatch = activeId ?: profiles.firstOrNull { it.isDefault }?.profileId ?: profiles.firstOrNull()?.profileId
            return ArrayList(profiles.map { it.copy(isDefault = it.profileId == activeMatch) })
        }

        @JvmStatic
        fun getInitialProfile(store: ProfileStore): Profile {
            // The active id is tried first, then any default, then the first profile, then a fresh
            // default for an empty list.
            return store.profiles.find { it.profileId == store.activeId } 
                ?: store.profiles.find { it.isDefault } 
                ?: store.profiles.firstOrNull() 
                ?: Profile("p_default", "Default", isDefault = true)
        }
    }
}
