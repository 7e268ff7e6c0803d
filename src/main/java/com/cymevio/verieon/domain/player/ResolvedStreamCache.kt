package com.cymevio.verieon.domain.player

import com.cymevio.verieon.data.innertube.ResolvedStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Resolved streams by videoId. Read on the loading thread and cleared from the main thread; an
 * entry whose URL has expired is dropped on read.
 */
class ResolvedStreamCache(
    private val nowMs: () -> Long = System::currentTimeMillis,
) {
    private val entries = ConcurrentHashMap<String, ResolvedStream>()

    fun get(videoId: String): ResolvedStream? {
        val stream = entries[videoId] ?: return null
        if (stream.isExpired(nowMs())) {
            entries.remove(videoId, stream)
            return null
        }
        return stream
    }

    fun put(videoId: String, stream: ResolvedStream) {
        entries[videoId] = stream
    }

    fun clear(videoId: String) {
        entries.remove(videoId)
    }
}
