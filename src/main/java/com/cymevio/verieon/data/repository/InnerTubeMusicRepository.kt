/*
 * Adapts InnerTubeClient to the MusicRepository interface so that callers get Result values
 * instead of exceptions or nulls. Each override forwards its arguments to one client method,
 * except browseIndiaShelves, which chains two. Where a client method can return null, the null
 * becomes a failure with a readable message, so a success from those methods always holds a value.
 * No state is kept beyond the injected client, so calls can run in any order.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.innertube.InnerTubeClient
import com.cymevio.verieon.model.AlbumDetail
import com.cymevio.verieon.model.ArtistDetail
import com.cymevio.verieon.model.BrowseResult
import com.cymevio.verieon.model.ChartsResult
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.model.MoodsAndGenres
import com.cymevio.verieon.model.PlaylistDetail
import com.cymevio.verieon.model.SearchResult

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * [MusicRepository] backed by the YouTube InnerTube client (see [InnerTubeClient]).
 *
 * Every call runs on [Dispatchers.IO] and wraps failures in a [Result].
 */
class InnerTubeMusicRepository @Inject constructor(private val client: InnerTubeClient) :
    MusicRepository {

    /**
     * The query goes to the client unchanged, and any exception the client throws becomes
     * Result.failure.
     */
    override suspend fun search(query: String): Result<SearchResult> =
        withContext(Dispatchers.IO) { runCatching { client.search(query) } }

    override suspend fun browseHome(): Result<BrowseResult> =
        withContext(Dispatchers.IO) { runCatching { client.browseHome() } }

    override suspend fun browseArtist(browseId: String): Result<ArtistDetail> =
        withContext(Dispatchers.IO) { runCatching { client.browseArtist(browseId) ?: error("Could not load this artist") } }

    override suspend fun browseAlbum(browseId: String): Result<AlbumDetail> =
        withContext(Dispatchers.IO) { runCatching { client.browseAlbum(browseId) ?: error("Could not load this album") } }

    // The client already returns a Result; a thrown exception is flattened into a failure.
    override suspend fun getStreamUrl(videoId: String): Result<String> =
        withContext(Dispatchers.IO) { runCatching { client.getStreamUrl(videoId) }.getOrElse { Result.failure(it) } }

    override suspend fun browseCharts(): Result<ChartsResult> =
        withContext(Dispatchers.IO) { runCatching { client.browseCharts() } }

    override suspend fun browseMoodsAndGenres(): Result<MoodsAndGenres> =
        withContext(Dispatchers.IO) { runCatching { client.browseMoodsAndGenres() } }

    override suspend fun browseMoodCategory(browseId: String, params: String): Result<BrowseResult> =
        withContext(Dispatchers.IO) { runCatching { client.browseMoodCategory(browseId, params) } }

    override suspend fun browseNewReleases(): Result<BrowseResult> =
        withContext(Dispatchers.IO) { runCatching { client.browseNewReleases() } }

    override suspend fun browseGeneric(browseId: String, params: String?): Result<BrowseResult> =
        withContext(Dispatchers.IO) { runCatching { client.browseGeneric(browseId, params) } }

    override suspend fun browsePlaylist(browseId: String): Result<PlaylistDetail> =
        withContext(Dispatchers.IO) { runCatching { client.browsePlaylist(browseId) ?: error("Could not load this playlist") } }

    override suspend fun resolveCategory(name: String): Result<MoodCategory> =
        withContext(Dispatchers.IO) { runCatching { client.findMoodCategory(name) ?: error("Could not find “$name”") } }

    // Loads the Bollywood mood category for region IN, or an empty result if there is none.
    override suspend fun browseIndiaShelves(): Result<BrowseResult> =
        withContext(Dispatchers.IO) {
            runCatching {
                // The moods must load first, because the category's browseId and params come from
                // this response.
                val moods = client.browseMoodsAndGenres("IN")
                val bollywood = moods.bollywoodCategory()
                // The same region "IN" is passed again here, and when no category is found no
                // second request is made.
                if (bollywood != null) client.browseMoodCategory(bollywood.browseId, bollywood.params, "IN")
                else BrowseResult(emptyList())
            }
        }
}
