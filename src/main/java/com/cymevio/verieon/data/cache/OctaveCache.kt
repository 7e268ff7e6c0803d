/*
 * Lazily builds a single shared Media3 SimpleCache in a folder under the app cache directory,
 * sized from the preference store's cache size, and can report or clear what it holds.
 * getStreamCache is the only path that creates the cache. clearStreamCache acts only on an
 * instance that already exists, while streamCacheBytes measures the folder on disk directly.
 * Download files live apart from the cache, under the app files directory.
 */
package com.cymevio.verieon.data.cache

import android.content.Context
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.cymevio.verieon.data.local.PreferencesStore
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/**
 * Provides a Media3 [SimpleCache] for stream playback and exposes download
 * storage locations.
 */
@Singleton
class OctaveCache @Inject constructor(
    @ApplicationContext private val context: Context,
    private val preferencesStore: PreferencesStore,
) {
    /**
     * Volatile so that the unlocked first read in getStreamCache sees an instance fully published
     * by another thread.
     */
    @Volatile private var streamCacheInstance: SimpleCache? = null
    private val streamCacheLock = Any()

    fun getDownloadsDir(): File {
        val dir = File(context.filesDir, DOWNLOADS_DIR_NAME)
        // The mkdirs result is ignored; the call just ensures the folder exists each time the path
        // is requested.
        dir.mkdirs()
        return dir
    }

    fun getStreamCacheDir(): File = File(context.cacheDir, STREAM_CACHE_DIR_NAME)

    /**
     * Double-checked locking: the second read inside the lock stops two threads from each creating
     * a SimpleCache over the same folder.
     */
    fun getStreamCache(): SimpleCache {
        var instance = streamCacheInstance
        if (instance == null) {
            synchronized(streamCacheLock) {
                instance = streamCacheInstance
                if (instance == null) {
                    instance = createStreamCache()
                    streamCacheInstance = instance
                }
            }
        }
        return instance!!
    }

    private fun createStreamCache(): SimpleCache {
        // Blocks the calling thread on the first emitted preference; any failure falls back to
        // 1024 MB, and every value is raised to at least 64 MB.
        val cacheSizeMb = runCatching {
            runBlocking { preferencesStore.cacheSizeMb.first() }
        }.getOrDefault(DEFAULT_CACHE_SIZE_MB)
            .coerceAtLeast(64L)

        // Construction failures are handled by deleting the folder and building once more; a
        // second failure propagates to the caller.
        return try {
            SimpleCache(
                getStreamCacheDir(),
                LeastRecentlyUsedCacheEvictor(cacheSizeMb * 1_000_000L),
            )
        } catch (_: Throwable) {
            // Wipe the cache directory and retry.
            runCatching { getStreamCacheDir().deleteRecursively() }
            SimpleCache(
                getStreamCacheDir(),
                LeastRecentlyUsedCacheEvictor(cacheSizeMb * 1_000_000L),
            )
        }
    }

    fun streamCacheBytes(): Long {
        val dir = getStreamCacheDir()
        if (!dir.exists()) return 0L
        // Counts every file under the folder, including any cache index files, and not just media
        // data.
        return dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /**
     * Does nothing if the cache was never created; each key is removed on its own and any failure
     * is skipped, and the keys are copied to a list before the removals change the set.
     */
    fun clearStreamCache() {
        streamCacheInstance?.let { cache ->
            cache.keys.toList().forEach { key ->
                runCatching { cache.removeResource(key) }
            }
        }
    }

    companion object {
        const val DEFAULT_CACHE_SIZE_MB = 1024L
        const val DOWNLOADS_DIR_NAME = "downloads"
        const val STREAM_CACHE_DIR_NAME = "octave-stream-cache"
    }
}
