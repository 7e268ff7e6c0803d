package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.AlbumDetail
import com.cymevio.verieon.model.ArtistDetail
import com.cymevio.verieon.model.BrowseResult
import com.cymevio.verieon.model.ChartsResult
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.model.MoodsAndGenres
import com.cymevio.verieon.model.PlaylistDetail
import com.cymevio.verieon.model.SearchResult

/** Read/stream access to the music catalogue. */
interface MusicRepository {
    /** The home page. */
    suspend fun browseHome(): Result<BrowseResult>

    /** The Charts tab. */
    suspend fun browseCharts(): Result<ChartsResult>

    /** New-release sections. */
    suspend fun browseNewReleases(): Result<BrowseResult>

    /** A generic browse section by id, with optional params. */
    suspend fun browseGeneric(browseId: String, params: String? = null): Result<BrowseResult>

    /** The India shelves. */
    suspend fun browseIndiaShelves(): Result<BrowseResult>

    /** The Moods & Genres tab. */
    suspend fun browseMoodsAndGenres(): Result<MoodsAndGenres>

    /** The content of a single mood/genre category page. */
    suspend fun browseMoodCategory(browseId: String, params: String): Result<BrowseResult>

    /** Resolves a mood/genre category name to its listing target. */
    suspend fun resolveCategory(name: String): Result<MoodCategory?>

    /** Search. */
    suspend fun search(query: String): Result<SearchResult>

    /** A playlist's tracks. */
    suspend fun browsePlaylist(browseId: String): Result<PlaylistDetail>

    /** An artist page. */
    suspend fun browseArtist(browseId: String): Result<ArtistDetail>

    /** An album's tracks. */
    suspend fun browseAlbum(browseId: String): Result<AlbumDetail>

    /** Resolves [videoId] to a playable stream URL. */
    suspend fun getStreamUrl(videoId: String): Result<String>
}
