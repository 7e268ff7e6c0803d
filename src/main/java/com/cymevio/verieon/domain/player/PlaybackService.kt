/*
 * Runs a media library session around the shared player so outside controllers can drive playback
 * and browse downloaded songs. The browse tree has three levels: a root item, a single Downloads
 * folder under it, and the downloaded tracks under that, each built by toMediaItem and found by
 * videoId. The session is built in onCreate and released in onDestroy. Every library callback
 * answers with an already-completed future and turns a thrown exception into an error result
 * rather than a failed future.
 */
package com.cymevio.verieon.domain.player

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.LibraryResult
import androidx.media3.session.MediaLibraryService.LibraryParams
import androidx.media3.session.MediaLibraryService.MediaLibrarySession
import androidx.media3.session.MediaSession
import com.google.common.collect.ImmutableList
import com.google.common.util.concurrent.Futures
import com.google.common.util.concurrent.ListenableFuture
import com.cymevio.verieon.data.repository.DownloadsRepository
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Media library service that exposes the shared player and the downloaded songs to
 * external media controllers and browsers.
 */
@AndroidEntryPoint
class PlaybackService : Hilt_PlaybackService() {

    @Inject lateinit var playerManager: PlayerManager
    @Inject lateinit var downloadsRepository: DownloadsRepository

    /** runtime session used by onGetSession. */
    private var mediaLibrarySession: MediaLibrarySession? = null

    override fun onCreate() {
        // Hilt injects playerManager and downloadsRepository during super.onCreate(), so this call
        // must run before playerManager.player is read.
        super.onCreate()
        // If building the session throws, the field stays null and onGetSession then gives
        // controllers no session.
        mediaLibrarySession = runCatching {
            MediaLibrarySession.Builder(
                this,
                playerManager.player,
                librarySessionCallback,
            )
                .setId("octave_session")
                .build()
        }.getOrNull()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaLibrarySession? =
        mediaLibrarySession

    override fun onDestroy() {
        // The session is released before the gate is told, and the field is cleared so
        // onGetSession returns null afterwards.
        mediaLibrarySession?.release()
        mediaLibrarySession = null
        playerManager.mediaSessionGate.onSessionReleased()
        super.onDestroy()
    }

    private val librarySessionCallback = object : MediaLibrarySession.Callback {

        override fun onGetLibraryRoot(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            params: LibraryParams?,
        ): ListenableFuture<LibraryResult<MediaItem>> = rootResultFor(
            item = buildLibraryRootItem(),
            params = params,
        )

        override fun onGetChildren(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            parentId: String,
            page: Int,
            pageSize: Int,
            params: LibraryParams?,
        ): ListenableFuture<LibraryResult<ImmutableList<MediaItem>>> {
            val result = runCatching {
                // page and pageSize are ignored, so a browser always receives the whole list; an
                // unknown parentId gives an empty list rather than an error.
                val items = when (parentId) {
                    ROOT_ID -> listOf(buildDownloadsFolderItem())
                    // Downloads with no local file map to null and are dropped.
                    DOWNLOADS_ID -> downloadsRepository.getAllSync()
                        .mapNotNull { it.toMediaItem() }
                    else -> emptyList()
                }
                LibraryResult.ofItemList(ImmutableList.copyOf(items), params)
            }.getOrElse { LibraryResult.ofError(LibraryResult.RESULT_ERROR_IO, params) }
            return Futures.immediateFuture(result)
        }

        override fun onGetItem(
            session: MediaLibrarySession,
            browser: MediaSession.ControllerInfo,
            mediaId: String,
        ): ListenableFuture<LibraryResult<MediaItem>> {
            val result = runCatching {
                // Re-reads the full download list and takes the first entry with a matching
                // videoId. A known song without a file gives RESULT_ERROR_BAD_VALUE, the same as
                // an unknown id.
                val item = downloadsRepository.getAllSync()
                    .firstOrNull { it.track.videoId == mediaId }
                    ?.toMediaItem()
                if (item != null) {
                    LibraryResult.ofItem(item, null)
                } else {
                    LibraryResult.ofError(LibraryResult.RESULT_ERROR_BAD_VALUE, null)
                }
            }.getOrElse { LibraryResult.ofError(LibraryResult.RESULT_ERROR_IO, null) }
            return Futures.immediateFuture(result)
        }
    }

    companion object {
        /**
         * onGetChildren switches on these ids, so each must stay equal to the media id set on its
         * matching folder item.
         */
        private const val ROOT_ID = "octave_root"
        private const val DOWNLOADS_ID = "octave_downloads"

        internal fun buildLibraryRootItem(): MediaItem = MediaItem.Builder()
            .setMediaId(ROOT_ID)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle("Verieon")
                    .setIsBrowsable(true)
                    .setIsPlayable(false)
                    .build(),
            )
            .build()

        internal fun buildDownloadsFolderItem(): MediaItem = MediaItem.Builder()
            .setMediaId(DOWNLOADS_ID)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle("Downloads")
                    .setIsBrowsable(true)
                    .setIsPlayable(false)
                    .build(),
            )
            .build()

        /** Never returns a failed future; building the result falls back to an error result. */
        internal fun rootResultFor(
            item: MediaItem,
            params: LibraryParams?,
        ): ListenableFuture<LibraryResult<MediaItem>> {
            // A failure here maps to RESULT_ERROR_UNKNOWN, whereas the browse and item callbacks
            // use RESULT_ERROR_IO.
            val result = runCatching {
                LibraryResult.ofItem(item, params)
            }.getOrElse {
                LibraryResult.ofError(LibraryResult.RESULT_ERROR_UNKNOWN, params)
            }
            return Futures.immediateFuture(result)
        }
    }
}
