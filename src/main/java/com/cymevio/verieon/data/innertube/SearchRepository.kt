package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.SearchResult
import com.cymevio.verieon.model.SearchSuggestions

interface SearchRepository {
    suspend fun search(query: String): Result<SearchResult>
    /**
     * Unlike getResolvedStream, this yields only the URL, without serving client, format,
     * User-Agent or expiry.
     */
    suspend fun getStreamUrl(videoId: String): Result<String>
    suspend fun searchSuggestions(query: String): Result<SearchSuggestions>

    /** Resolves a full stream (URL + serving client + format) for playback. */
    suspend fun getResolvedStream(videoId: String): Result<ResolvedStream>

    /** Drops a player client from this track's resolution plan. */
    fun excludeClient(videoId: String, clientName: String)

    /** Recent resolution records. */
    fun resolutionHistory(): List<ResolutionRecord>
}
