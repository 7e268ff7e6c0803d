/*
 * Appends the given tracks to a playlist one by one, then stamps the playlist with the current
 * time.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.toPlaylistTrackEntity
import com.cymevio.verieon.model.Track

suspend fun RoomLibraryRepository.addTracksToPlaylist(tracks: List<Track>, playlistId: Long) {
    tracks.forEach { track ->
        val pos = playlistDao.nextPosition(playlistId)
        playlistDao.insertTrack(track.toPlaylistTrackEntity(playlistId, pos, System.currentTimeMillis()))
    }
    // Runs even when tracks is empty.
    playlistDao.touch(playlistId, System.currentTimeMillis())
}
