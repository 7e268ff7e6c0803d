/*
 * Turns any failure in a playlist-tracks flow into one empty track list.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.model.Track
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<Track>>.playlistTracksCatch(e: Throwable) {
  emit(emptyList())
}
