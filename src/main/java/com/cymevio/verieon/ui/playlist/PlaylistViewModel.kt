/*
 * Exposes the library's liked songs, history and playlists as screen-scoped StateFlows, and loads
 * one YouTube playlist at a time into separate detail, loading and error flows. A request counter
 * keeps a slow, outdated load from overwriting a newer one. Playback calls go straight to
 * PlayerManager. Playlist edits and bulk downloads run as fire-and-forget coroutines whose
 * failures are swallowed.
 */
package com.cymevio.verieon.ui.playlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.PlaylistDetail
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Backs the playlist screen: the user's playlists index, Liked Songs, History, Downloads,
 * individual user playlists by their numeric id, and YouTube playlists.
 */
@HiltViewModel
class PlaylistViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    // Used for YouTube playlist browsing
    private val musicRepository: MusicRepository,
    private val playerManager: PlayerManager,
    private val downloadsRepository: DownloadsRepository,
) : ViewModel() {

    /**
     * WhileSubscribed(5000) keeps the repository flow collected for 5 seconds after the last
     * collector leaves, so a quick re-subscription does not restart it. Collectors see an empty
     * list until the first emission.
     */
    val likedSongs = libraryRepository.likedSongs()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val history = libraryRepository.history()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())
    val playlists = libraryRepository.playlists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    // ── YouTube playlist ─────────────────────────────────────────────────────
    private val _ytPlaylist = MutableStateFlow<PlaylistDetail?>(null)
    /**
     * Null before the first load and whenever a new request starts, so the UI cannot show the
     * previous playlist while another loads.
     */
    val ytPlaylist: StateFlow<PlaylistDetail?> = _ytPlaylist.asStateFlow()

    /**
     * Set true when a request starts; only the newest request's completion clears it.
     */
    private val _ytPlaylistLoading = MutableStateFlow(false)
    val ytPlaylistLoading: StateFlow<Boolean> = _ytPlaylistLoading.asStateFlow()

    /**
     * Reset on each new request and set true only when the newest request fails.
     */
    private val _ytPlaylistError = MutableStateFlow(false)
    val ytPlaylistError: StateFlow<Boolean> = _ytPlaylistError.asStateFlow()

    // Increments with each YouTube playlist request; only the latest one may publish its result.
    private var ytRequestId = 0

    /**
     * A null detail maps to an empty list, so tracks read as empty while loading and after an
     * error.
     */
    val ytPlaylistTracks: StateFlow<List<Track>> = ytPlaylist.map { it?.tracks ?: emptyList() }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    fun loadYtPlaylist(browseId: String) {
        // Repeat calls for an already loaded id do nothing. After a failure the detail stays null,
        // so calling again with the same id retries.
        if (_ytPlaylist.value?.browseId == browseId) return
        _ytPlaylist.value = null
        _ytPlaylistError.value = false
        _ytPlaylistLoading.value = true
        // Example: call A takes id 1, then call B takes id 2 before A returns. When A finishes, 1
        // != 2, so A's result is dropped and loading stays true until B completes.
        val requestId = ++ytRequestId
        viewModelScope.launch {
            val result = musicRepository.browsePlaylist(browseId)
            if (requestId != ytRequestId) return@launch
            result
                .onSuccess { _ytPlaylist.value = it }
                .onFailure { _ytPlaylistError.value = true }
            // Cleared after either outcome, but only by the newest request.
            _ytPlaylistLoading.value = false
        }
    }

    /** Top-bar title for a built-in playlist id. */
    fun titleFor(playlistId: String): String = when (playlistId) {
        "playlists" -> "Playlists"
        "liked" -> "Liked Songs"
        "history" -> "History"
        "downloads" -> "Downloads"
        else -> "Playlist"
    }

    /** The numeric user-playlist id, or null if [playlistId] is not numeric. */
    fun userPlaylistId(playlistId: String): Long? = playlistId.toLongOrNull()

    /**
     * Each call returns the repository's flow directly, with no stateIn caching, so each collector
     * gets its own upstream collection.
     */
    fun playlist(playlistId: Long): Flow<Playlist?> = libraryRepository.playlist(playlistId)
    fun playlistTracks(playlistId: Long): Flow<List<Track>> = libraryRepository.playlistTracks(playlistId)

    // ── Playlist management ──────────────────────────────────────────────────

    fun createPlaylist(name: String) {
        // runCatching discards any failure, so the caller gets no error signal. The same applies
        // to the rename, delete and remove calls below.
        viewModelScope.launch { runCatching { libraryRepository.createPlaylist(name) } }
    }

    fun renamePlaylist(playlistId: Long, name: String) {
        viewModelScope.launch { runCatching { libraryRepository.renamePlaylist(playlistId, name) } }
    }

    fun deletePlaylist(playlistId: Long) {
        viewModelScope.launch { runCatching { libraryRepository.deletePlaylist(playlistId) } }
    }

    fun removeFromPlaylist(playlistId: Long, videoId: String) {
        viewModelScope.launch { runCatching { libraryRepository.removeFromPlaylist(playlistId, videoId) } }
    }

    // ── Playback ─────────────────────────────────────────────────────────────

    fun playTrack(track: Track) = playerManager.playTrack(track)

    /**
     * index picks which track in the list starts playing; playAll passes 0.
     */
    fun playQueue(tracks: List<Track>, index: Int) = playerManager.playQueue(tracks, index)

    /** Plays all [tracks] from the first one. */
    fun playAll(tracks: List<Track>) = playerManager.playQueue(tracks, 0)

    /** Downloads every track in [tracks]. */
    fun downloadAll(tracks: List<Track>) {
        // Any failure from the bulk download is discarded, with no feedback to the UI.
        viewModelScope.launch { runCatching { downloadsRepository.downloadAll(tracks) } }
    }
}
