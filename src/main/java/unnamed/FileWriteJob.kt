/*
 * Writes the data value into the writer's file through its sink within a resumable coroutine body,
 * then calls sync on the file descriptor and closes the stream. The open stream and the synced
 * flag live in fields, so a resumed call reuses the stream instead of reopening the file. A
 * FileNotFoundException from opening or closing is passed to FileErrors.withParent along with the
 * file's parent path; other exceptions are rethrown as they are.
 */
package unnamed

import java.io.FileNotFoundException
import java.io.FileOutputStream

class FileWriteJob(
    @JvmField val writer: DataWriter,
    @JvmField val data: Any?,
    s: s20?
) : i83(1, s), vr0 {

    @JvmField
    var primaryStream: FileOutputStream? = null
    @JvmField
    var backupStream: FileOutputStream? = null
    @JvmField
    var synced: Boolean = false

    override fun create(s: s20): s20 =
        FileWriteJob(writer, data, s)

    override fun invoke(o: Any?): Any? =
        (create(o as s20) as FileWriteJob).invokeSuspend(bm3.a)

    override fun invokeSuspend(o: Any?): Any? {
        val target: FileTarget = writer
        val file = target.file
        val synced = this.synced
        val unit: Any = bm3.a
        var stream: FileOutputStream? = null
        var syncTarget: FileOutputStream? = null
        var failure: Throwable? = null
        if (synced) {
            if (!synced) {
                ErrorLog.fail("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            syncTarget = backupStream
            stream = primaryStream
            try {
                tv3.K(o)
            } catch (e: Throwable) {
                failure = e
            }
        } else {
            tv3.K(o)
            var value: Any? = null
            try {
                // FileOutputStream creates or truncates the file, and a missing parent directory
                // surfaces here as FileNotFoundException.
                stream = FileOutputStream(file)
                value = data
            } catch (e: Exception) {
                throw if (e is FileNotFoundException) FileErrors.withParent(file.parent, e) else e
            }
            try {
                val sink = target.sink
                val wrapper = SinkWrapper(stream)
                // Both fields and synced are set before the sink write, so a resumed call finds
                // the stream to sync and close.
                primaryStream = stream
                backupStream = stream
                this.synced = true
                sink.write(value, wrapper)
            } catch (e: Throwable) {
                failure = e
            }
            if (failure == null && unit === i40.COROUTINE_SUSPENDED) {
                return i40.COROUTINE_SUSPENDED
            }
            syncTarget = stream
        }
        if (failure == null) {
            try {
                // fd.sync() asks the OS to push the written bytes to the storage device before the
                // stream is closed.
                syncTarget!!.fd.sync()
            } catch (e: Throwable) {
                failure = e
            }
        }
        if (failure == null) {
            try {
                y61.B(stream, null)
                return unit
            } catch (e: Exception) {
                throw if (e is FileNotFoundException) FileErrors.withParent(file.parent, e) else e
            }
        }
        // The stream is closed with the failure attached, then the failure is rethrown
        try {
            y61.B(stream, failure)
            throw failure
        } catch (e: Exception) {
            throw if (e is FileNotFoundException) FileErrors.withParent(file.parent, e) else e
        }
    }
}
