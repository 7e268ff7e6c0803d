package com.cymevio.verieon.domain.player

import android.content.Context
import android.util.AtomicFile
import com.cymevio.verieon.model.Track
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.FileNotFoundException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Keeps the last queue snapshot (tracks, index, position) in one small JSON file under filesDir,
 * encoded by QueueCodec, so the queue survives an app restart.
 */
@Singleton
class QueuePersistence @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    private val file = AtomicFile(File(context.filesDir, FILE_NAME))
    private val mutex = Mutex()

    /** Null when nothing is saved or the stored snapshot can't be decoded. */
    suspend fun load(): SavedQueue? = withContext(Dispatchers.IO) {
        mutex.withLock { QueueCodec.decode(read()) }
    }

    suspend fun save(tracks: List<Track>, index: Int, positionMs: Long) {
        withContext(Dispatchers.IO) {
            mutex.withLock { write(QueueCodec.encode(tracks, index, positionMs, System.currentTimeMillis())) }
        }
    }

    /** Updates only the position of the stored snapshot; does nothing when none is stored. */
    suspend fun savePosition(positionMs: Long) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val saved = QueueCodec.decode(read()) ?: return@withLock
                write(QueueCodec.encode(saved.tracks, saved.index, positionMs, System.currentTimeMillis()))
            }
        }
    }

    suspend fun clear() {
        withContext(Dispatchers.IO) { mutex.withLock { file.delete() } }
    }

    private fun read(): String? = try {
        String(file.readFully(), Charsets.UTF_8)
    } catch (_: FileNotFoundException) {
        null
    }

    private fun write(raw: String) {
        val out = file.startWrite()
        try {
            out.write(raw.toByteArray(Charsets.UTF_8))
            file.finishWrite(out)
        } catch (e: Exception) {
            file.failWrite(out)
            throw e
        }
    }

    private companion object {
        const val FILE_NAME = "saved_queue.json"
    }
}

/** Keeps a restored index inside a queue of [size] tracks. */
fun clampRestoredIndex(index: Int, size: Int): Int = if (size <= 0) 0 else index.coerceIn(0, size - 1)
