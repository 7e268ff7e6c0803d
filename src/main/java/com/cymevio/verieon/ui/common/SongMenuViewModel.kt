/*
 * Drives the per-track options menu by turning user taps into calls on the library repository, the
 * downloads repository and the player manager. Playlists are held as shared state for the menu to
 * observe, while like and download state are passed straight through from the repositories for
 * each track. Most actions are launched in the view model scope and swallow any failure, so
 * callers get no error signal.
 */
package com.cymevio.verieon.ui.common

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.DownloadItem
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Backs the per-track options sheet: liking, playlist membership, queue insertion, and the
 * single-track download lifecycle.
 */
@HiltViewModel
class SongMenuViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val downloadsRepository: DownloadsRepository,
    private val playerManager: PlayerManager,
) : ViewModel() {

    /** The user's playlists, starting empty and shared while subscribed. */
    val playlists: StateFlow<List<Playlist>> = libraryRepository.playlists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Returned straight from the repository with no initial value, unlike playlists.
     */
    fun isLiked(videoId: String): Flow<Boolean> = libraryRepository.isLiked(videoId)

    fun toggleLike(track: Track) {
        // Any exception is caught and discarded, and the launch is cancelled if the view model is
        // cleared.
        viewModelScope.launch { runCatching { libraryRepository.toggleLike(track) } }
    }

    fun addToPlaylist(playlistId: Long, track: Track) {
        viewModelScope.launch { runCatching { libraryRepository.addToPlaylist(playlistId, track) } }
    }

    fun enqueue(track: Track) {
        // Runs on the caller's thread without launching, and failures are swallowed.
        runCatching { playerManager.enqueue(track) }
    }

    fun enqueueNext(track: Track) {
        runCatching { playerManager.enqueueNext(track) }
    }

    /**
     * Not wrapped in runCatching, so failures reach the caller. The add needs the id that
     * createPlaylist returns. If the add fails, the new empty playlist remains.
     */
    suspend fun createPlaylistAndAdd(name: String, track: Track) {
        val id = libraryRepository.createPlaylist(name)
        libraryRepository.addToPlaylist(id, track)
    }

    /** "Remove from playlist" — delists a track from a user playlist without touching like state. */
    fun removeFromPlaylist(playlistId: Long, videoId: String) {
        viewModelScope.launch { runCatching { libraryRepository.removeFromPlaylist(playlistId, videoId) } }
    }

    /** Download state plus a single action that advances it: queue → pause → resume → … → remove, or retry on failure. */
    fun downloadState(videoId: String): Flow<DownloadItem?> = downloadsRepository.downloadState(videoId)

    /**
     * The current status picks the next step. For example, a QUEUED track gets paused, and the
     * next tap, now PAUSED, resumes it.
     */
    fun downloadAction(track: Track, state: DownloadItem?) {
        viewModelScope.launch {
            runCatching {
                when (state?.status) {
                    // A null state means there is no download record yet, so the track is queued.
                    null -> downloadsRepository.enqueue(track)
                    DownloadStatus.COMPLETED -> downloadsRepository.remove(track.videoId)
                    DownloadStatus.DOWNLOADING, DownloadStatus.QUEUED -> downloadsRepository.pause(track.videoId)
                    DownloadStatus.PAUSED -> downloadsRepository.resume(track.videoId)
                    DownloadStatus.FAILED -> downloadsRepository.retry(track.videoId)
                }
            }
        }
    }
}
