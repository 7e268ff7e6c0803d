/*
 * Requests one playlist page through the browse endpoint under the webRemix context and turns the
 * reply into PlaylistDetail, or null if any step throws.
 */
package com.cymevio.verieon.data.innertube

import com.cymevio.verieon.model.PlaylistDetail
import org.json.JSONObject

internal class BrowsePlaylistCall(
    private val browseId: String,
    private val client: InnerTubeClient,
) {
    suspend operator fun invoke(): PlaylistDetail? = runCatching {
        val body = JSONObject().apply {
            put("context", client.contextJson(client.webRemix))
            put("browseId", browseId)
        }
        // browseId goes to the parser as well as into the request body.
        InnerTubeParsers.parsePlaylistPage(browseId, client.post("browse", body))
    }.getOrNull()
}
