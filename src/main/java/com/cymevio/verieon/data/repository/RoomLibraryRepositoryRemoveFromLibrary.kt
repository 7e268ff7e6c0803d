/*
 * Deletes each given video id from both liked tracks and play history.
 */
package com.cymevio.verieon.data.repository

internal suspend fun RoomLibraryRepository.removeFromLibrary(videoIds: List<String>) {
    videoIds.forEach { videoId ->
      likedTrackDao.delete(videoId)
      historyDao.delete(videoId)
    }
}
