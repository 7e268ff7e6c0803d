package com.cymevio.verieon.data.local

import com.cymevio.verieon.model.Track

/** Maps a domain [Track] to the cache row a Liked track is stored as. */
fun Track.toLikedTrackEntity(likedAt: Long) = LikedTrackEntity(
    videoId = videoId,
    title = title,
    artist = artist,
    album = album,
    thumbnailUrl = thumbnailUrl,
    durationSeconds = durationSeconds,
    likedAt = likedAt,
)

/** Maps a domain [Track] to the cache row a playlist entry is stored as. */
fun Track.toPlaylistTrackEntity(playlistId: Long, position: Int, addedAt: Long) = PlaylistTrackEntity(
    playlistId = playlistId,
    videoId = videoId,
    position = position,
    title = title,
    artist = artist,
    album = album,
    thumbnailUrl = thumbnailUrl,
    durationSeconds = durationSeconds,
    addedAt = addedAt,
)

/** Maps a domain [Track] to the cache row listening history is stored as. */
fun Track.toHistoryEntity(playedAt: Long, playCount: Int, completed: Boolean) = HistoryEntity(
    videoId = videoId,
    title = title,
    artist = artist,
    album = album,
    thumbnailUrl = thumbnailUrl,
    durationSeconds = durationSeconds,
    playedAt = playedAt,
    playCount = playCount,
    completed = completed,
)
