package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.toLikedTrackEntity
import com.cymevio.verieon.model.Track

// Every track in one call gets the same like timestamp.
suspend fun RoomLibraryRepository.insertLikedTracks(tracks: List<Track>) {
    // One DAO insert per track; an empty list writes nothing.
    val now = System.currentTimeMillis()
    tracks.forEach { track -> likedTrackDao.insert(track.toLikedTrackEntity(now)) }
}
