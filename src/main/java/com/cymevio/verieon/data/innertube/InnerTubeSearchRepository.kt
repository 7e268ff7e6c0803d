/*
 * Exposes the client's search, suggestion and stream lookups as Result values computed on the IO
 * dispatcher, so an exception thrown by the client reaches callers as a failure instead of
 * propagating.
 */
package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.SearchResult
import com.cymevio.verieon.model.SearchSuggestions
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InnerTubeSearchRepository @Inject constructor(
    private val client: InnerTubeClient,
) : SearchRepository {

    override suspend fun search(query: String): Result<SearchResult> =
        withContext(Dispatchers.IO) { runCatching { client.search(query) } }

    override suspend fun searchSuggestions(query: String): Result<SearchSuggestions> =
        withContext(Dispatchers.IO) { runCatching { client.getSearchSuggestions(query) } }

    override suspend fun getStreamUrl(videoId: String): Result<String> =
        withContext(Dispatchers.IO) {
            // The client already returns a Result, so getOrElse flattens it: the client's own
            // success or failure passes through unchanged, and only an exception it throws becomes
            // a new failure.
            runCatching { client.getStreamUrl(videoId) }.getOrElse { Result.failure(it) }
        }

    override suspend fun getResolvedStream(videoId: String): Result<ResolvedStream> =
        withContext(Dispatchers.IO) {
            runCatching { client.getResolvedStream(videoId) }.getOrElse { Result.failure(it) }
        }

    /**
     * Unlike the lookups above, this runs on the caller's thread without switching dispatcher.
     */
    override fun resolutionHistory(): List<ResolutionRecord> = client.resolutionHistory()

    override fun excludeClient(videoId: String, clientName: String) =
        client.excludeClient(videoId, clientName)
}
