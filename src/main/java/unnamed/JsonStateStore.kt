package unnamed

import android.util.AtomicFile
import com.telririx.svxconnect.pocshare.ResponseClassifier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/**
 * Keeps a value of type [T] in [file] as JSON, written through [AtomicFile].
 *
 * Loading and updating run under one [Mutex] on [Dispatchers.IO]. A file that cannot be decoded
 * is renamed to `<name>.damaged-<millis>.json` and the store keeps its initial value.
 */
class JsonStateStore<T>(
    private val file: File,
    private val serializer: KSerializer<T>,
    initial: T,
) {
    private val atomic = AtomicFile(file)
    private val mutex = Mutex()
    private var loaded = false
    /**
     * Set once a damaged file has been renamed, so later loads that find no file still report
     * damaged.
     */
    private var parked = false

    private val _state = MutableStateFlow(initial)
    val state: StateFlow<T> = _state.asStateFlow()

    val value: T get() = _state.value

    /** True when the file could not be read, or a damaged file was set aside. */
    private val _damaged = MutableStateFlow(false)
    val damaged: StateFlow<Boolean> = _damaged.asStateFlow()

    private fun loadLocked() {
        if (loaded) return
        val snapshot = try {
            atomic.readFully()
        } catch (e: FileNotFoundException) {
            // A missing file counts as loaded with the initial value. The damaged flag then only
            // reflects an earlier set-aside.
            loaded = true
            _damaged.value = parked
            return
        } catch (e: Exception) {
            // Unreadable for another reason; don't touch it
            _damaged.value = true
            // loaded stays false, so the next load or update reads the file again. Other failures
            // are rethrown as IOException.
            throw e as? IOException ?: IOException("state file unreadable", e)
        }

        val decoded = runCatching {
            ResponseClassifier.json.decodeFromString(serializer, snapshot.toString(Charsets.UTF_8))
        }.getOrNull()
        if (decoded == null) {
            _damaged.value = true
            // Set the undecodable file aside under a new name next to it.
            val name = file.name
            val dot = name.lastIndexOf(".")
            // For example, "state.json" at millis 123 becomes "state.damaged-123.json". A name
            // without a dot is used whole.
            val safeName = if (dot != -1) name.substring(0, dot) else name
            val stamp = System.currentTimeMillis()
            val parkFile = File(file.parentFile, "$safeName.damaged-$stamp.json")
            val parkResult = runCatching { atomic.baseFile.renameTo(parkFile) }
            if (parkResult.getOrDefault(false)) {
                parked = true
                loaded = true
            } else {
                // Cannot move the file; the file stays untouched. loaded stays false, so the next
                // call tries to decode the file again.
                TallyReporter.report("state file unreadable and could not be set aside")
                throw IOException("state file unreadable and could not be set aside")
            }
            return
        }
        _state.value = decoded
        loaded = true
        // keeps the damaged flag set if a file was set aside earlier
        _damaged.value = parked
    }

    private fun writeLocked(value: T) {
        file.parentFile?.mkdirs()
        // Encoding happens before startWrite, so a serialization failure leaves the existing file
        // untouched.
        val bytes = ResponseClassifier.json.encodeToString(serializer, value).toByteArray()
        val stream = atomic.startWrite()
        try {
            stream.write(bytes)
            atomic.finishWrite(stream)
        } catch (e: Throwable) {
            // Drop the partial new file, keep the old one intact.
            atomic.failWrite(stream)
            throw e
        }
    }

    /** Make sure the current value is loaded. */
    suspend fun load() {
        withContext(Dispatchers.IO) {
            mutex.withLock { loadLocked() }
        }
    }

    /**
     * Apply [block] to the current value and persist the result if it changed.
     *
     * @return the new value.
     */
    suspend fun update(block: (T) -> T): T = withContext(Dispatchers.IO) {
        mutex.withLock {
            // Loading first means block sees the stored value rather than the initial one.
            loadLocked()
            val old = _state.value
            val new = block(old)
            // An unchanged value is neither written nor emitted. The flow changes only after the
            // write succeeded.
            if (new != old) {
                writeLocked(new)
                _state.value = new
            }
            new
        }
    }
}
