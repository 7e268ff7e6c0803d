package com.cymevio.verieon.domain.player

import android.content.Context
import android.net.Uri
import androidx.media3.common.PlaybackException
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.ResolvingDataSource
import com.cymevio.verieon.data.cache.DownloadFileNames
import com.cymevio.verieon.data.cache.OctaveCache
import com.cymevio.verieon.data.cache.OctaveDataSourceFactory
import com.cymevio.verieon.data.innertube.ResolvedStream
import com.cymevio.verieon.data.innertube.SearchRepository
import com.cymevio.verieon.data.innertube.StreamFormat
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.diagnostics.CrashLog
import com.cymevio.verieon.domain.downloads.NetworkStatus
import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.Track
import java.io.IOException
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * Resolves a `videoId` (the DataSpec key, or the `v` query parameter) to a
 * playable stream URL, preferring a downloaded local file when one exists.
 *
 * The resolved stream's User-Agent is merged into the DataSpec's HTTP
 * headers so the request is made with the same client that resolved it.
 */
class StreamResolver(
    private val context: Context,
    private val searchRepository: SearchRepository,
    private val downloadsRepository: DownloadsRepository,
    private val networkStatus: NetworkStatus,
    private val trackFor: (String) -> Track? = { null },
) : ResolvingDataSource.Resolver {

    val streamCache = ResolvedStreamCache()

    /**
     * Called with each stream resolved in [resolveDataSpec], just before it
     * is handed to the player.
     */
    var onResolved: ((videoId: String, stream: ResolvedStream) -> Unit)? = null

    override fun resolveDataSpec(dataSpec: DataSpec): DataSpec {
        val uri = dataSpec.uri
        // Local files and already-resolved googlevideo URLs pass through
        // unchanged; there is nothing left to resolve.
        if (uri.scheme == "file" || uri.scheme == "content") return dataSpec
        val host = uri.host
        if (host != null && host.endsWith("googlevideo.com")) return dataSpec

        // The media id comes from the DataSpec key, else the `v` query parameter.
        val videoId = dataSpec.key?.takeIf { it.isNotBlank() }
            ?: uri.getQueryParameter("v")?.takeIf { it.isNotBlank() }
            ?: throw PlaybackException(
                "No media id",
                null,
                PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
            )

        // Blocks the loading thread until the stream is resolved.
        val stream = runBlocking(Dispatchers.IO) { resolveStream(videoId) }

        // Records which client and format are about to be played.
        CrashLog.recordEvent(
            context,
            "play",
            "about to play $videoId itag ${stream.format.itag} ${stream.format.mimeType} client=${stream.clientName}",
            null,
        )

        // Runs on the loading thread before the rewritten DataSpec is returned. An exception
        // thrown here aborts the load.
        onResolved?.invoke(videoId, stream)

        // The pair added with `+` replaces any User-Agent already in the DataSpec's headers.
        return dataSpec.buildUpon()
            .setUri(stream.url)
            .setHttpRequestHeaders(dataSpec.httpRequestHeaders + ("User-Agent" to stream.userAgent))
            .build()
    }

    /**
     * Resolves a stream for [videoId]: a downloaded local file if one
     * exists, else a cached or freshly resolved network URL. Failures are
     * reported as a [PlaybackException] with a matching error code.
     */
    suspend fun resolveStream(videoId: String): ResolvedStream {
        // An error while looking up downloads is treated as "not downloaded", so playback falls
        // through to the cache or the network.
        val local = runCatching { downloadsRepository.localDownloadFor(videoId) }.getOrNull()
        if (local?.file != null) {
            return downloadedStream(videoId, local)
        }

        // Checked after downloads, so a file downloaded after this URL was cached still takes
        // precedence.
        streamCache.get(videoId)?.let { return it }

        // A track that is neither downloaded nor cached needs the network.
        if (!networkStatus.isOnline()) {
            // This comes after the download and cache checks, so those tracks still play offline.
            throw PlaybackException(
                "You're offline — this song isn't downloaded",
                null,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            )
        }

        return searchRepository.getResolvedStream(videoId)
            .getOrElse { throw it.toPlaybackException() }
            .also {
                // A blank URL is rejected before it is cached, so the cache never holds an
                // unplayable entry.
                if (it.url.isBlank()) {
                    throw PlaybackException(
                        "Couldn't load this song",
                        null,
                        PlaybackException.ERROR_CODE_IO_UNSPECIFIED,
                    )
                }
                streamCache.put(videoId, it)
            }
    }

    /**
     * Resolves [videoId]'s stream ahead of playback. Never throws: a failed
     * prefetch returns null.
     */
    suspend fun prefetch(videoId: String): ResolvedStream? =
        streamCache.get(videoId) ?: runCatching { resolveStream(videoId) }.getOrNull()

    /**
     * Excludes [clientName] for [videoId] in [SearchRepository.excludeClient];
     * does nothing when the client name is null or blank.
     */
    fun excludeClientForTrack(videoId: String, clientName: String?) {
        if (clientName.isNullOrBlank()) return
        searchRepository.excludeClient(videoId, clientName)
    }

    fun mediaSourceFactory(octaveCache: OctaveCache): ResolvingDataSource.Factory {
        val httpFactory = DefaultHttpDataSource.Factory()
            .setUserAgent("Verieon/1.0 (Android)")
        val upstream = OctaveDataSourceFactory(octaveCache, httpFactory)
        // The resolver runs before each upstream open, so every request to the cache or HTTP layer
        // carries the resolved URL.
        return ResolvingDataSource.Factory(upstream, this)
    }

    private fun downloadedStream(videoId: String, local: DownloadItem): ResolvedStream {
        // Throws file-not-found when the download has no file.
        val file = local.file ?: throw PlaybackException(
            "Downloaded file is gone",
            null,
            PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND,
        )
        val durationSeconds = trackFor(videoId)?.durationSeconds ?: 0L
        // Average bitrate from file size and track length: a 4,000,000-byte file lasting 200 s
        // gives 4,000,000 × 8 / 200 = 160,000 bits per second. An unknown or zero duration gives 0
        // and avoids dividing by zero.
        val approxBitrate = if (durationSeconds > 0) file.length() * 8 / durationSeconds else 0L
        // The local file stands in for a network stream: no user agent and
        // no expiry.
        return ResolvedStream(
            url = Uri.fromFile(file).toString(),
            format = StreamFormat(
                itag = local.itag,
                mimeType = DownloadFileNames.mimeTypeForItag(local.itag),
                bitrate = approxBitrate,
                url = Uri.fromFile(file).toString(),
            ),
            clientName = "Downloaded",
            userAgent = "",
            expiresAtMs = Long.MAX_VALUE,
        )
    }

    private fun Throwable.toPlaybackException(): PlaybackException {
        // SocketTimeoutException is a subclass of IOException, so it must be matched first or
        // timeouts would be reported as connection failures.
        val code = when (this) {
            is SocketTimeoutException -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT
            is IOException -> PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
            else -> PlaybackException.ERROR_CODE_REMOTE_ERROR
        }
        // A null message is passed on as is, and the original error is kept as the cause.
        return PlaybackException(message, this, code)
    }
}
