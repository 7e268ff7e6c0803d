package com.cymevio.verieon.diagnostics

import android.content.Context
import com.cymevio.verieon.data.cache.OctaveCache
import java.io.File

/** Disk use of the stream cache and the downloads folder, plus the space still free. */
object CacheStats {

    data class Stats(
        val streamCacheBytes: Long,
        val downloadsBytes: Long,
        val freeBytes: Long,
    )

    fun collect(context: Context): Stats = Stats(
        streamCacheBytes = sizeOf(File(context.cacheDir, OctaveCache.STREAM_CACHE_DIR_NAME)),
        downloadsBytes = sizeOf(File(context.filesDir, OctaveCache.DOWNLOADS_DIR_NAME)),
        freeBytes = context.filesDir.usableSpace,
    )

    private fun sizeOf(dir: File): Long =
        if (!dir.exists()) 0L else dir.walkTopDown().filter { it.isFile }.sumOf { it.length() }
}
