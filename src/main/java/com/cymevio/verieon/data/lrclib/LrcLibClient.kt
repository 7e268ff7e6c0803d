/*
 * Fetches lyrics from an lrclib-style HTTP API and turns its JSON into LyricsData. fetchLyrics
 * builds cleaned artist and title variants, then tries three stages: exact "get" lookups for every
 * pair, one "search" with the first pair, and title-only searches. It stops at the first non-null
 * result. buildUrl, get, search and buildRequest make blocking OkHttp calls on the IO dispatcher,
 * and the companion parsers return null for bodies they cannot parse or entries with no usable
 * lyrics.
 */
package com.cymevio.verieon.data.lrclib

import com.cymevio.verieon.model.LrcParser
import com.cymevio.verieon.model.LyricsData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONArray
import org.json.JSONObject

class LrcLibClient(
    private val okHttpClient: OkHttpClient,
    private val baseUrl: String = "https://lrclib.net",
) {
    /**
     * A success holding null means no stage matched. Exceptions thrown by the calls, such as
     * network errors, become a failed Result instead of propagating.
     */
    suspend fun fetchLyrics(artist: String, track: String): Result<LyricsData?> = withContext(Dispatchers.IO) {
        runCatching {
            val artistCandidates = candidateArtists(artist)
            val trackCandidates = candidateTitles(track)

            // Artists form the outer loop and titles the inner loop, so every title variant of one
            // artist is tried before the next artist. If the artist is blank, the list is empty
            // and the first two stages make no calls. If the title is blank, no stage makes any
            // call.
            fun fetchFirstMatch(path: String, artists: List<String?>, tracks: List<String>): LyricsData? {
                for (candidateArtist in artists) {
                    for (candidateTrack in tracks) {
                        val result = when (path) {
                            "search" -> search(buildUrl("search", candidateArtist, candidateTrack))
                            else -> get(buildUrl("get", candidateArtist, candidateTrack))
                        }
                        if (result != null) return result
                    }
                }
                return null
            }

            // Exact lookups first, then a search with the best pair, then title-only searches.
            fetchFirstMatch("get", artistCandidates, trackCandidates)
                ?: fetchFirstMatch("search", artistCandidates.take(1), trackCandidates.take(1))
                ?: fetchFirstMatch("search", listOf(null), trackCandidates)
        }
    }

    internal fun buildUrl(path: String, artist: String?, track: String): String {
        val builder = baseUrl.toHttpUrl().newBuilder()
            .addPathSegment("api")
            .addPathSegment(path)
        artist?.let { builder.addQueryParameter("artist_name", it) }
        builder.addQueryParameter("track_name", track)
        return builder.build().toString()
    }

    /**
     * A non-2xx status or a missing body yields null rather than an error, so the caller moves on
     * to the next candidate; use closes the response.
     */
    internal fun get(url: String): LyricsData? = okHttpClient.newCall(buildRequest(url))
        .execute()
        .use { response ->
            if (!response.isSuccessful) return null
            val body = response.body?.string() ?: return null
            parseGetResponse(body)
        }

    internal fun search(url: String): LyricsData? = okHttpClient.newCall(buildRequest(url))
        .execute()
        .use { response ->
            if (!response.isSuccessful) return null
            val body = response.body?.string() ?: return null
            parseSearchResponse(body)
        }

    private fun buildRequest(url: String): Request = Request.Builder()
        .url(url)
        .header("User-Agent", USER_AGENT)
        .get()
        .build()

    companion object {
        const val PROVIDER = "lrclib"
        const val USER_AGENT = "Verieon/1.0 (https://code.example/player)"

        fun parseGetResponse(body: String): LyricsData? {
            val json = runCatching { JSONObject(body) }.getOrNull() ?: return null
            return lyricsFromJson(json)
        }

        // Skips entries that are not objects or have no lyrics, and returns the first one whose
        // data is not isEmpty.
        fun parseSearchResponse(body: String): LyricsData? {
            val array = runCatching { JSONArray(body) }.getOrNull() ?: return null
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i) ?: continue
                val data = lyricsFromJson(item) ?: continue
                if (!data.isEmpty) return data
            }
            return null
        }

        // Only the part before the first "," or "&" is kept, with any feat./ft. tail removed. For
        // example, "X feat. Y" gives ["X", "X feat. Y"], so the cleaned name is tried first.
        fun candidateArtists(artist: String): List<String> {
            val trimmed = artist.trim()
            if (trimmed.isBlank()) return emptyList()
            val stable = trimmed
                .split(",", "&")
                .firstOrNull()
                ?.trim()
                .orEmpty()
                .replace(Regex("""(?i)\s+feat\.?\s+.*$"""), "")
                .replace(Regex("""(?i)\s+ft\.?\s+.*$"""), "")
                .trim()
            return listOfNotNull(stable.takeIf { it.isNotBlank() }, trimmed.takeIf { it != stable })
                .distinct()
        }

        // Only a group at the very end is stripped. "Song (Live) [Remastered]" loses the brackets
        // but keeps "(Live)" because the parenthesis pass runs first; "Song (Remix)" gives
        // ["Song", "Song (Remix)"].
        fun candidateTitles(title: String): List<String> {
            val trimmed = title.trim()
            if (trimmed.isBlank()) return emptyList()
            val stable = trimmed
                .replace(Regex("""\s*\([^)]*\)\s*$"""), "")
                .replace(Regex("""\s*\[[^]]*\]\s*$"""), "")
                .trim()
            return listOfNotNull(stable.takeIf { it.isNotBlank() }, trimmed.takeIf { it != stable })
                .distinct()
        }

        private fun lyricsFromJson(json: JSONObject): LyricsData? {
            // The isNull check stops a JSON null from passing as text.
            val synced = json.optString("syncedLyrics").takeIf { it.isNotBlank() && !json.isNull("syncedLyrics") }
            val plain = json.optString("plainLyrics").takeIf { it.isNotBlank() && !json.isNull("plainLyrics") }
            // Synced lyrics count only when the parser returns a non-empty list, and either synced
            // or plain lyrics is enough to build a result.
            val syncedLines = synced?.let { LrcParser.parse(it)?.takeIf { lines -> lines.isNotEmpty() } }
            if (syncedLines == null && plain == null) return null
            return LyricsData(
                syncedLines = syncedLines,
                plainText = plain,
                provider = PROVIDER,
            )
        }
    }
}
