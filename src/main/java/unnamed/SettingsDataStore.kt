package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's one Preferences DataStore ("settings"), which AppSettings reads and writes. */
val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")
