/*
 * Turns a queue of tracks plus the current index, playback position and save time into a JSON
 * string, and parses that string back into a SavedQueue. decode rejects the whole snapshot rather
 * than dropping bad entries. It also clamps the index and position, so a restored queue never
 * points outside its tracks.
 */
package com.cymevio.verieon.domain.player

import com.cymevio.verieon.model.Track
import kotlin.collections.lastIndex
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn
import org.json.JSONArray
import org.json.JSONObject

/**
 * Pure encoder/decoder for the persisted whole-queue snapshot.
 *
 * Missing keys are read with fallback defaults.
 */
object QueueCodec {

    fun encode(queue: List<Track>, index: Int, positionMs: Long, savedAtMs: Long): String {
        val root = JSONObject()
        root.put("index", index)
        root.put("positionMs", positionMs)
        root.put("savedAtMs", savedAtMs)
        val arr = JSONArray()
        queue.forEach { track ->
            val o = JSONObject()
            o.put("videoId", track.videoId)
            o.put("title", track.title)
            o.put("artist", track.artist)
            // Null optional fields are left out entirely, and decode's has check and optString
            // null fallbacks turn them back into null.
            if (track.album != null) o.put("album", track.album)
            if (track.thumbnailUrl != null) o.put("thumbnailUrl", track.thumbnailUrl)
            if (track.durationSeconds != null) o.put("durationSeconds", track.durationSeconds)
            arr.put(o)
        }
        root.put("tracks", arr)
        return root.toString()
    }

    /** Decodes a snapshot; returns null on unparseable/empty input or a track without a videoId. */
    fun decode(raw: String?): SavedQueue? {
        if (raw.isNullOrBlank()) return null
        return try {
            val root = JSONObject(raw)
            val arr = root.optJSONArray("tracks") ?: return null
            val tracks = ArrayList<Track>()
            for (i in 0 until arr.length()) {
                val o = arr.getJSONObject(i)
                // The non-local return abandons decoding of the whole queue at the first track
                // without a videoId.
                val videoId = o.optString("videoId").ifBlank { return null }
                tracks += Track(
                    videoId = videoId,
                    title = o.optString("title"),
                    artist = o.optString("artist"),
                    album = o.optString("album", null),
                    durationSeconds = if (o.has("durationSeconds")) o.optLong("durationSeconds") else null,
                    thumbnailUrl = o.optString("thumbnailUrl", null),
                )
            }
            // A tracks array that is present but empty also yields null, which keeps lastIndex
            // non-negative for the coerceIn below.
            if (tracks.isEmpty()) return null
            // For example, a stored index of 7 with three tracks becomes 2, and a negative
            // positionMs becomes 0.
            SavedQueue(
                tracks = tracks,
                index = root.optInt("index", 0).coerceIn(0, tracks.lastIndex),
                positionMs = root.optLong("positionMs", 0L).coerceAtLeast(0L),
                savedAtMs = root.optLong("savedAtMs", 0L),
            )
        } catch (_: Exception) {
            null
        }
    }
}
