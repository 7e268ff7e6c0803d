package com.cymevio.verieon.data.innertube

/**
 * In-memory, thread-safe per-video client exclusions.
 *
 * Skips one client *for one video* until a given time. Any *other* client for
 * the same video is still usable, and the same client for a *different* video
 * is still usable.
 *
 * State is in-memory only (cleared on process death).
 */
class ClientExclusions {
    // videoId -> (clientName -> exclusionUntilEpochMs)
    private val excluded = mutableMapOf<String, MutableMap<String, Long>>()

    @Synchronized
    fun exclude(videoId: String, clientName: String, untilMs: Long) {
        // A repeat call replaces the deadline, so it can shorten as well as extend the window.
        excluded.getOrPut(videoId) { mutableMapOf() }[clientName] = untilMs
    }

    /** True if [clientName] is currently excluded for [videoId] as of [nowMs].
     *  Lazily expires the entry (and removes it) once its window has passed. */
    @Synchronized
    fun isExcluded(videoId: String, clientName: String, nowMs: Long): Boolean {
        val byClient = excluded[videoId] ?: return false
        val until = byClient[clientName] ?: return false
        // Strict < matches prune's <=, so at nowMs == until the client is usable again.
        return if (nowMs < until) true else {
            // This can leave an empty per-video map behind; prune removes those.
            byClient.remove(clientName)
            false
        }
    }

    /** Drop every expired exclusion. */
    @Synchronized
    fun prune(nowMs: Long) {
        // Empty videos are removed after the loop, since removing from excluded while iterating it
        // would throw.
        val emptyVideos = mutableListOf<String>()
        for ((videoId, byClient) in excluded) {
            byClient.entries.removeIf { it.value <= nowMs }
            if (byClient.isEmpty()) emptyVideos.add(videoId)
        }
        for (id in emptyVideos) excluded.remove(id)
    }

    companion object {
        /** Default exclusion window: 10 minutes. */
        const val EXCLUDE_MS = 10L * 60L * 1000L
    }
}
