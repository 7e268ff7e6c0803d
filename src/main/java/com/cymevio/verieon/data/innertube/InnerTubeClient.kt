/*
 * Wraps the InnerTube HTTP API for search, browse, suggestions and audio stream resolution. Each
 * request builds a JSON body around a client context from contextJson and sends it through post
 * and postRaw. Those two share volatile state: visitorData is captured from each parsed response
 * and echoed in later contexts and headers, and the most recent HTTP protocol is kept for
 * diagnostics. Most browse calls turn any failure into an empty result, while search propagates
 * errors. Stream resolution walks the provider's client chain, skipping pairs marked by
 * excludeClient, lets a StreamSourceSelector choose a format, then falls back to the selector's
 * fallback and finally a legacy pick, logging every outcome to ResolutionLog.
 */
package com.cymevio.verieon.data.innertube

import android.util.Log
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.model.AlbumDetail
import com.cymevio.verieon.model.ArtistDetail
import com.cymevio.verieon.model.AudioQuality
import com.cymevio.verieon.model.BrowseResult
import com.cymevio.verieon.model.ChartsResult
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.model.MoodsAndGenres
import com.cymevio.verieon.model.PlaylistDetail
import com.cymevio.verieon.model.SearchResult
import com.cymevio.verieon.model.SearchSuggestions
import com.cymevio.verieon.model.StreamSource
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Each public suspend function that reaches the network does so inside
 * withContext(Dispatchers.IO), because postRaw makes a blocking OkHttp execute call.
 */
class InnerTubeClient @Inject constructor(
    private val okHttp: OkHttpClient,
    private val preferencesStore: PreferencesStore,
    private val clientConfigProvider: ClientConfigProvider,
) {
    /**
     * Held per instance, so exclusions live only as long as this object; entries are keyed by
     * track and client name and carry an absolute expiry time.
     */
    private val clientExclusions = ClientExclusions()

    // The negotiated HTTP protocol of the most recent InnerTube call
    // ("h2" for HTTP/2, "http/1.1" otherwise). Populated by postRaw below.
    @Volatile private var lastProtocolValue: String? = null

    /**
     * Null until the first request completes; with concurrent calls it reflects whichever response
     * finished last.
     */
    val lastHttpProtocol: String? get() = lastProtocolValue

    /**
     * Mark a (track, client) pair as failing for 10 minutes, so resolution doesn't
     * re-waste a round-trip on the same forbidden client for the same track.
     */
    fun excludeClient(videoId: String, clientName: String) {
        // Blank client names are ignored and nothing is stored for them.
        if (clientName.isBlank()) return
        // The expiry is absolute wall-clock time, 600_000 ms being ten minutes from now, and
        // getResolvedStream checks it against each attempt's start time.
        clientExclusions.exclude(videoId, clientName, System.currentTimeMillis() + 600_000L)
    }

    /**
     * Arguments are positional, so their order must match ClientConfig's constructor; reordering
     * same-typed String fields would silently swap values.
     */
    private fun ClientIdentity.toClientConfig(): ClientConfig = ClientConfig(
        name, version, numericId, userAgent, host, musicEndpoint,
        screen, osName, deviceModel, includeUserAgentInContext, embedUrl,
    )

    // Always sourced from the live ClientConfigProvider.
    private fun playerChain(): List<ClientConfig> =
        clientConfigProvider.currentClients().map { it.toClientConfig() }

    /**
     * Re-read from the provider on every access, so each request sees its current list; if no
     * client there is named WEB_REMIX, the built-in identity is used instead.
     */
    internal val webRemix: ClientConfig
        get() = clientConfigProvider.currentClients()
            .firstOrNull { it.name == CLIENT_NAME }
            ?.toClientConfig()
            ?: BuiltInClients.WEB_REMIX.toClientConfig()

    /**
     * Unlike the browse calls, failures propagate: a non-2xx status surfaces as the IOException
     * from postRaw, and a malformed body as a JSON exception.
     */
    suspend fun search(query: String): SearchResult = withContext(Dispatchers.IO) {
        val body = JSONObject().apply {
            put("context", contextJson(webRemix))
            put("query", query)
        }
        val json = post("search", body)
        InnerTubeParsers.parseSearchResponse(json)
    }

    /**
     * Network, status and parse failures all collapse into an empty BrowseResult, so callers
     * cannot tell an error from an empty feed.
     */
    suspend fun browseHome(): BrowseResult = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().apply {
                put("context", contextJson(webRemix))
                put("browseId", "FEmusic_home")
            }
            InnerTubeParsers.parseBrowseShelves(post("browse", body))
        }.getOrDefault(BrowseResult(emptyList()))
    }

    /**
     * The call object gets this client so it can reuse post and contextJson, and it is invoked at
     * once through its invoke operator.
     */
    suspend fun browseArtist(browseId: String): ArtistDetail? = withContext(Dispatchers.IO) {
        BrowseArtistCall(browseId, this@InnerTubeClient)()
    }

    suspend fun browseAlbum(browseId: String): AlbumDetail? = withContext(Dispatchers.IO) {
        BrowseAlbumCall(browseId, this@InnerTubeClient)()
    }

    /**
     * gl becomes the country code in the request context; on failure the result has no shelves and
     * a null country.
     */
    suspend fun browseCharts(gl: String = "US"): ChartsResult = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().apply {
                put("context", contextJson(webRemix, gl))
                put("browseId", "FEmusic_charts")
            }
            // Shelves and country are parsed from the same response, so they always describe one
            // request.
            val resp = post("browse", body)
            ChartsResult(
                shelves = InnerTubeParsers.parseBrowseShelves(resp).shelves,
                country = InnerTubeParsers.parseChartsCountry(resp),
            )
        }.getOrDefault(ChartsResult(emptyList(), null))
    }

    /**
     * Defaults to "IN", unlike the "US" default of charts and generic browse.
     */
    suspend fun browseMoodsAndGenres(gl: String = "IN"): MoodsAndGenres = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().apply {
                put("context", contextJson(webRemix, gl))
                put("browseId", "FEmusic_moods_and_genres")
            }
            InnerTubeParsers.parseMoodsAndGenres(post("browse", body))
        }.getOrDefault(MoodsAndGenres(emptyList(), emptyList()))
    }

    /**
     * params is required here and is always sent, unlike browseGeneric where it is optional.
     */
    suspend fun browseMoodCategory(browseId: String, params: String, gl: String = "IN"): BrowseResult =
        withContext(Dispatchers.IO) {
            runCatching {
                val body = JSONObject().apply {
                    put("context", contextJson(webRemix, gl))
                    put("browseId", browseId)
                    put("params", params)
                }
                InnerTubeParsers.parseBrowseShelves(post("browse", body))
            }.getOrDefault(BrowseResult(emptyList()))
        }

    suspend fun browseNewReleases(gl: String = "US"): BrowseResult =
        browseGeneric("FEmusic_new_releases", gl = gl)

    /**
     * When params is null the key is left out of the body entirely rather than sent as a JSON
     * null.
     */
    suspend fun browseGeneric(browseId: String, params: String? = null, gl: String = "US"): BrowseResult =
        withContext(Dispatchers.IO) {
            runCatching {
                val body = JSONObject().apply {
                    put("context", contextJson(webRemix, gl))
                    put("browseId", browseId)
                    if (params != null) put("params", params)
                }
                InnerTubeParsers.parseBrowseShelves(post("browse", body))
            }.getOrDefault(BrowseResult(emptyList()))
        }

    suspend fun browsePlaylist(browseId: String): PlaylistDetail? = withContext(Dispatchers.IO) {
        BrowsePlaylistCall(browseId, this@InnerTubeClient)()
    }

    /**
     * This endpoint takes the text under "input" rather than "query"; failure yields no
     * suggestions and an empty SearchResult.
     */
    suspend fun getSearchSuggestions(query: String): SearchSuggestions = withContext(Dispatchers.IO) {
        runCatching {
            val body = JSONObject().apply {
                put("context", contextJson(webRemix))
                put("input", query)
            }
            InnerTubeParsers.parseSearchSuggestions(post("music/get_search_suggestions", body))
        }.getOrDefault(SearchSuggestions(emptyList(), SearchResult(emptyList(), emptyList(), emptyList())))
    }

    /**
     * browseMoodsAndGenres already swallows errors into empty lists, so a failed fetch normally
     * ends as null from firstOrNull. Moods are searched before genres, and the first
     * case-insensitive match wins, so "chill" matches "Chill".
     */
    suspend fun findMoodCategory(name: String): MoodCategory? = withContext(Dispatchers.IO) {
        runCatching {
            val all = browseMoodsAndGenres("IN")
            (all.moods + all.genres).firstOrNull { it.name.equals(name, ignoreCase = true) }
        }.getOrNull()
    }

    /**
     * Each preference is read once with first(), and each falls back independently (HIGH, false,
     * AUTO) if its flow throws.
     */
    suspend fun getStreamUrl(videoId: String): Result<String> = withContext(Dispatchers.IO) {
        val quality = runCatching { preferencesStore.audioQuality.first() }.getOrDefault(AudioQuality.HIGH)
        val dataSaver = runCatching { preferencesStore.dataSaver.first() }.getOrDefault(false)
        val source = runCatching { preferencesStore.streamSource.first() }.getOrDefault(StreamSource.AUTO)
        getStreamUrl(videoId, quality, dataSaver, source)
    }

    /**
     * A URL-only view of getResolvedStream, which switches to the IO dispatcher itself.
     */
    suspend fun getStreamUrl(
        videoId: String,
        quality: AudioQuality,
        dataSaver: Boolean,
        source: StreamSource = StreamSource.AUTO,
    ): Result<String> = getResolvedStream(videoId, quality, dataSaver, source).map { it.url }

    suspend fun getResolvedStream(videoId: String): Result<ResolvedStream> = withContext(Dispatchers.IO) {
        val quality = runCatching { preferencesStore.audioQuality.first() }.getOrDefault(AudioQuality.HIGH)
        val dataSaver = runCatching { preferencesStore.dataSaver.first() }.getOrDefault(false)
        val source = runCatching { preferencesStore.streamSource.first() }.getOrDefault(StreamSource.AUTO)
        getResolvedStream(videoId, quality, dataSaver, source)
    }

    /**
     * Resolve a streamable format for [quality] by walking the player chain. Every
     * attempt's outcome is recorded to [ResolutionLog], and the winning
     * [ResolvedStream] carries the name and User-Agent of the client that produced the URL.
     */
    suspend fun getResolvedStream(
        videoId: String,
        quality: AudioQuality,
        dataSaver: Boolean,
        source: StreamSource = StreamSource.AUTO,
    ): Result<ResolvedStream> = withContext(Dispatchers.IO) {
        // The chain is read once, so the walk and the later lookup of the fallback's client use
        // the same list even if the provider changes meanwhile.
        val chain = playerChain()
        // fallback() is called after the loop with no arguments, so whatever it returns comes from
        // state built up by the consider calls.
        val selector = StreamSourceSelector(source, quality, dataSaver)
        val startedAtMs = System.currentTimeMillis()
        val attempts = mutableListOf<ResolutionAttempt>()
        // Diagnostics/expiry captured per client as we walk the chain.
        val outcomes = mutableMapOf<String, InnerTubeParsers.PlayerResponseOutcome>()
        // Only thrown errors set lastError, so the final failure message names the last exception
        // seen, which may come from an earlier client.
        var lastError: String? = null
        var legacyFallback: StreamFormat? = null
        var legacyClient: ClientConfig? = null
        var legacyOutcome: InnerTubeParsers.PlayerResponseOutcome? = null

        for (cfg in chain) {
            val attemptStart = System.currentTimeMillis()
            // An earlier 403 told us this client refuses this track —
            // don't spend another round-trip relearning it.
            if (clientExclusions.isExcluded(videoId, cfg.name, attemptStart)) {
                // Code 403 and the message are fixed text here, whatever reason led to the
                // excludeClient call.
                attempts += ResolutionAttempt(
                    clientName = cfg.name,
                    result = "excluded",
                    errorCode = 403,
                    errorMessage = "Client refused for this track (HTTP 403, 10 min window)",
                    durationMs = 0,
                    selectedReason = "skipped",
                )
                continue
            }
            val fetched = try {
                fetchFormats(videoId, cfg)
            } catch (e: Throwable) {
                lastError = e.message
                null
            }
            val attemptMs = System.currentTimeMillis() - attemptStart
            // fetched is null only after an exception; a successful response with no formats still
            // reaches the selector with an empty list.
            if (fetched == null) {
                // The status is recovered from the message text: "InnerTube player failed: HTTP
                // 403" gives 403, and messages without that pattern give null.
                attempts += ResolutionAttempt(
                    clientName = cfg.name,
                    result = "error",
                    errorCode = parseHttpStatus(lastError),
                    errorMessage = lastError,
                    durationMs = attemptMs,
                    selectedReason = "failed",
                )
                continue
            }
            val (formats, outcome) = fetched
            // Keyed by client name, so when two chain entries share a name the later outcome
            // overwrites the earlier one.
            outcomes[cfg.name] = outcome

            // A non-null win ends the walk at once, and later clients in the chain are never
            // contacted.
            val decision = selector.consider(formats, cfg.name)
            val win = decision.win
            if (win != null) {
                attempts += ResolutionAttempt(
                    clientName = cfg.name,
                    result = decision.attemptResult,
                    errorCode = null,
                    errorMessage = null,
                    durationMs = System.currentTimeMillis() - attemptStart,
                    selectedReason = win.pass,
                    playabilityStatus = outcome.playabilityStatus,
                    playabilityReason = outcome.playabilityReason,
                    hasStreamingData = outcome.hasStreamingData,
                    audioFormatCount = outcome.audioFormatCount,
                    adaptiveFormatCount = outcome.adaptiveFormatCount,
                    sabrOnly = outcome.sabrOnly,
                )
                // Returning here skips the fallback steps and the failure report below.
                return@withContext winningStream(
                    quality, dataSaver, source, videoId, startedAtMs, attempts,
                    win.format, win.pass, cfg, outcome,
                )
            }
            // Keep walking the chain, but remember the first legacy fallback seen.
            attempts += ResolutionAttempt(
                clientName = cfg.name,
                result = decision.attemptResult,
                errorCode = null,
                errorMessage = null,
                durationMs = System.currentTimeMillis() - attemptStart,
                selectedReason = "pass-1",
                playabilityStatus = outcome.playabilityStatus,
                playabilityReason = outcome.playabilityReason,
                hasStreamingData = outcome.hasStreamingData,
                audioFormatCount = outcome.audioFormatCount,
                adaptiveFormatCount = outcome.adaptiveFormatCount,
                sabrOnly = outcome.sabrOnly,
            )
            // Only the first client that yields a legacy pick is kept; later candidates are
            // ignored even if better.
            if (selector.allowLegacyFallback && legacyFallback == null) {
                AudioFormatPicker.legacyPick(formats)?.let {
                    legacyFallback = it
                    legacyClient = cfg
                    legacyOutcome = outcome
                }
            }
        }

        // Nothing won outright: take the selector's own fallback pick, if any.
        selector.fallback()?.let { fb ->
            chain.firstOrNull { it.name == fb.clientName }?.let { cfg ->
                return@withContext winningStream(
                    quality, dataSaver, source, videoId, startedAtMs, attempts,
                    fb.format, fb.pass, cfg, outcomes[cfg.name],
                )
            }
        }

        // Legacy safety net, only when the selector allows it.
        if (selector.allowLegacyFallback) legacyFallback?.let { best ->
            legacyClient?.let { cfg ->
                Log.d(TAG, "Stream resolved (legacy safety fallback): client=${cfg.name} itag=${best.itag} bitrate=${best.bitrate}")
                // legacyOutcome was set together with legacyClient, so it describes the same
                // response as the chosen format.
                return@withContext winningStream(
                    quality, dataSaver, source, videoId, startedAtMs, attempts,
                    best, "legacy", cfg, legacyOutcome,
                )
            }
        }

        // The failure record carries no client and no format, and its pass is "failed".
        ResolutionLog.record(
            ResolutionRecord(videoId, startedAtMs, attempts.toList(), null, null, "failed")
        )
        // Every client failed or had no streamable URL — report it to the provider.
        clientConfigProvider.recordPlaybackFailure()
        // Best quality gets an explicit hint to switch Stream source to Auto.
        Result.failure(
            IllegalStateException(
                if (source == StreamSource.BEST_QUALITY)
                    "No Opus stream available for this song — Best quality needs an Opus stream (itag 251). Switch Stream source to Auto in Settings."
                else
                    "Could not load this song (tried ${chain.size} players; last error: $lastError)"
            )
        )
    }

    /** Builds the success [ResolvedStream], recording the history entry. */
    private fun winningStream(
        quality: AudioQuality,
        dataSaver: Boolean,
        source: StreamSource,
        videoId: String,
        startedAtMs: Long,
        attempts: List<ResolutionAttempt>,
        format: StreamFormat,
        pass: String,
        cfg: ClientConfig,
        outcome: InnerTubeParsers.PlayerResponseOutcome?,
    ): Result<ResolvedStream> {
        // Shared by all three success paths, so each of them logs, records history and reports
        // success the same way.
        Log.d(TAG, "Stream resolved: client=${cfg.name} itag=${format.itag} bitrate=${format.bitrate} mime=${format.mimeType} quality=$quality dataSaver=$dataSaver source=$source")
        // toList copies the attempts, so the record does not change with the caller's list
        // afterwards.
        ResolutionLog.record(
            ResolutionRecord(videoId, startedAtMs, attempts.toList(), cfg.name, format, pass)
        )
        // A playable stream — report success to the provider.
        clientConfigProvider.recordPlaybackSuccess()
        // Expiry counts from when resolution started, not from the response: starting at 1_000_000
        // ms with expiresInSeconds 21540 gives 1_000_000 + 21_540_000 = 22_540_000.
        return Result.success(
            ResolvedStream(
                url = format.url,
                format = format,
                clientName = cfg.name,
                userAgent = cfg.userAgent,
                // Uses the response's expiresInSeconds; 6h when no outcome is known.
                expiresAtMs = startedAtMs + (outcome?.expiresInSeconds ?: 21600L) * 1000L,
            )
        )
    }

    /** Recent resolution records, for diagnostics. */
    fun resolutionHistory(): List<ResolutionRecord> = ResolutionLog.snapshot()

    /**
     * Takes the first "HTTP " followed by exactly three digits, matching the message format thrown
     * in postRaw.
     */
    private fun parseHttpStatus(message: String?): Int? =
        message?.let { Regex("HTTP (\\d{3})").find(it)?.groupValues?.getOrNull(1)?.toIntOrNull() }

    /**
     * Pairs the parsed formats with the response diagnostics so the selector and the attempt
     * record come from one response.
     */
    private data class FetchedPlayerResponse(
        val formats: List<StreamFormat>,
        val outcome: InnerTubeParsers.PlayerResponseOutcome,
    )

    private fun fetchFormats(videoId: String, cfg: ClientConfig): FetchedPlayerResponse {
        val context = contextJson(cfg)
        /**
         * Clients with an embed URL send it in the context as thirdParty.embedUrl; postRaw also
         * uses it as the Referer.
         */
        cfg.embedUrl?.let { context.put("thirdParty", JSONObject().put("embedUrl", it)) }
        val body = JSONObject().apply {
            put("context", context)
            put("videoId", videoId)
            put("racyCheckOk", true)
            put("contentCheckOk", true)
            // videoCheckOk is sent only for clients not flagged musicEndpoint.
            if (!cfg.musicEndpoint) put("videoCheckOk", true)
            put("playbackContext", JSONObject().put("contentPlaybackContext", JSONObject().apply {
                put("vis", 0)
                put("splay", false)
                put("autonavState", "STATE_OFF")
                put("html5Preference", "HTML5_PREF_WANTS")
                put("lactMilliseconds", "-1")
            }))
        }
        /**
         * Passing cfg makes the host, headers and User-Agent match the client named in the
         * context, and post also refreshes visitorData from the reply.
         */
        val resp = post("player", body, cfg)
        val outcome = InnerTubeParsers.describePlayerResponse(resp)
        /**
         * A missing streamingData block yields an empty list rather than an error, while the
         * outcome still describes the response.
         */
        val formats = resp.optJSONObject("streamingData")?.let { InnerTubeParsers.parseStreamingFormats(it) }
            ?: emptyList()
        return FetchedPlayerResponse(formats, outcome)
    }

    /**
     * Returns the unparsed body text; it bypasses post, so this response does not update
     * visitorData.
     */
    suspend fun searchRaw(query: String): String = withContext(Dispatchers.IO) {
        val body = JSONObject().apply {
            put("context", contextJson(webRemix))
            put("query", query)
        }
        postRaw("search", body, webRemix)
    }

    /**
     * Optional client fields are added only when set. The language is fixed to "en", and
     * visitorData is included only once an earlier response has supplied it, so the first request
     * goes without it.
     */
    internal fun contextJson(cfg: ClientConfig, gl: String = "US"): JSONObject = JSONObject().put(
        "client",
        JSONObject().apply {
            put("clientName", cfg.name)
            put("clientVersion", cfg.version)
            cfg.screen?.let { put("clientScreen", it) }
            cfg.osName?.let { put("osName", it) }
            cfg.deviceModel?.let { put("deviceModel", it) }
            if (cfg.includeUserAgentInContext) put("userAgent", cfg.userAgent)
            put("hl", "en")
            put("gl", gl)
            visitorData?.let { put("visitorData", it) }
        }
    )

    /**
     * Volatile so a value written on one IO thread is seen by requests on others; the last writer
     * wins, and nothing here clears it.
     */
    @Volatile
    private var visitorData: String? = null

    /**
     * Calls InnerTube and captures `responseContext.visitorData`, which is sent
     * back in the context and as the `X-Goog-Visitor-Id` header on later requests.
     */
    internal fun post(endpoint: String, body: JSONObject, cfg: ClientConfig = webRemix): JSONObject {
        val text = postRaw(endpoint, body, cfg)
        val json = JSONObject(text)
        // A missing or blank value keeps the previous one, so a single response without it does
        // not drop the visitor identity.
        visitorData = json.optJSONObject("responseContext")?.optString("visitorData")?.takeIf { it.isNotBlank() }
            ?: visitorData
        return json
    }

    /**
     * Header values come from the same ClientConfig as the context, so the per-client headers and
     * the context fields describe one client.
     */
    private fun postRaw(endpoint: String, body: JSONObject, cfg: ClientConfig): String {
        val request = Request.Builder()
            .url("https://${cfg.host}/youtubei/v1/$endpoint?key=$API_KEY&prettyPrint=false")
            .header("Content-Type", "application/json")
            .header("X-Goog-Api-Format-Version", "1")
            .header("X-YouTube-Client-Name", cfg.numericId)
            .header("X-YouTube-Client-Version", cfg.version)
            .header("Origin", "https://${cfg.host}")
            .header("X-Origin", "https://${cfg.host}")
            .header("Referer", cfg.embedUrl ?: "https://${cfg.host}/")
            .header("Accept-Language", "en-US")
            .header("User-Agent", cfg.userAgent)
            .apply { visitorData?.let { header("X-Goog-Visitor-Id", it) } }
            .post(body.toString().toRequestBody(JSON_MEDIA_TYPE))
            .build()
        // use closes the response even when the status check throws.
        okHttp.newCall(request).execute().use { response ->
            lastProtocolValue = response.protocol.toString()
            // The body is read before the status check, but on failure it is discarded and only
            // the code goes into the exception.
            val text = response.body?.string().orEmpty()
            // The "HTTP <code>" wording is what parseHttpStatus reads back when it records
            // attempts.
            if (!response.isSuccessful) throw IOException("InnerTube $endpoint failed: HTTP ${response.code}")
            return text
        }
    }

    /** A resolution client's identifying fields. */
    internal data class ClientConfig(
        val name: String,
        val version: String,
        val numericId: String,
        val userAgent: String,
        val host: String,
        val musicEndpoint: Boolean = false,
        val screen: String? = null,
        val osName: String? = null,
        val deviceModel: String? = null,
        val includeUserAgentInContext: Boolean = false,
        val embedUrl: String? = null,
    )

    companion object {
        private const val CLIENT_NAME = "WEB_REMIX"
        private const val API_KEY = "YOUR_API_KEY"
        /**
         * Sent as the request body's content type on every call.
         */
        private val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
        private const val TAG = "OctaveAudio"
    }
}
