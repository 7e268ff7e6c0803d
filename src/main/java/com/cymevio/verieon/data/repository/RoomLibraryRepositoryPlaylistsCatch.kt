/*
 * Turns any failure in a playlists flow into one empty playlist list.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.Playlist
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Playlist>>.playlistsCatch(e: Throwable) {
  emit(emptyList())
}
