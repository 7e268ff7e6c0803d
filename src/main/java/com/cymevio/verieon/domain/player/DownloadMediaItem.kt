/*
 * Turns a downloaded track into one playable, non-browsable media item that plays from the local
 * file. The track's videoId becomes the media id, so library lookups can match it.
 */
package com.cymevio.verieon.domain.player

import android.net.Uri
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.cymevio.verieon.data.innertube.ArtworkUrls
import com.cymevio.verieon.model.DownloadItem

/** Builds a browsable-library [MediaItem] from a completed download, or null without a file. */
fun DownloadItem.toMediaItem(): MediaItem? {
    // A download with no file gives null, which callers using mapNotNull simply skip.
    val file = file ?: return null
    return MediaItem.Builder()
        .setMediaId(track.videoId)
        .setUri(Uri.fromFile(file))
        .setMediaMetadata(
            MediaMetadata.Builder()
                .setTitle(track.title)
                .setArtist(track.artist)
                .setAlbumTitle(track.album)
                .setArtworkUri(
                    ArtworkUrls.highResArtworkUrl(track.thumbnailUrl, track.videoId)
                        ?.let(Uri::parse),
                )
                .setIsBrowsable(false)
                .setIsPlayable(true)
                .build(),
        )
        .build()
}
