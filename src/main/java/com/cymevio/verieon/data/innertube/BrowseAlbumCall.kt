/*
 * Fetches one album page: posts a browse request for browseId under the webRemix client context
 * and parses the JSON reply into AlbumDetail.
 */
package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.AlbumDetail
import org.json.JSONObject

internal class BrowseAlbumCall(
    private val browseId: String,
    private val client: InnerTubeClient,
) {
    /**
     * Any exception from posting or parsing becomes a null result.
     */
    suspend operator fun invoke(): AlbumDetail? = runCatching {
        val body = JSONObject().apply {
            put("context", client.contextJson(client.webRemix))
            put("browseId", browseId)
        }
        InnerTubeParsers.parseAlbumPage(browseId, client.post("browse", body))
    }.getOrNull()
}
