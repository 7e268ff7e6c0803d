/*
 * Loads one artist page by posting a browse request for browseId under the webRemix context, then
 * parsing the reply into ArtistDetail.
 */
package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.ArtistDetail
import org.json.JSONObject

internal class BrowseArtistCall(
    private val browseId: String,
    private val client: InnerTubeClient,
) {
    /**
     * Any exception from posting or parsing becomes a null result.
     */
    suspend operator fun invoke(): ArtistDetail? = runCatching {
        val body = JSONObject().apply {
            put("context", client.contextJson(client.webRemix))
            put("browseId", browseId)
        }
        InnerTubeParsers.parseArtistPage(browseId, client.post("browse", body))
    }.getOrNull()
}
