/*
 * Exposes the library screen's state as StateFlows built from the library repository, the
 * downloads repository and the preferences store, and passes user actions back to them. Each
 * read-side flow is shared in viewModelScope with a five-second WhileSubscribed window and a
 * default value shown until its source first emits. Write-side methods launch a coroutine and wrap
 * the call in runCatching, so failures are dropped silently and changes reach the UI only when the
 * matching source flow emits again. Only the song filter is held in memory here; grid size and
 * sort orders live in preferences.
 */
package com.cymevio.verieon.ui.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.LikedEntry
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class LibraryViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val downloadsRepository: DownloadsRepository,
    private val preferencesStore: PreferencesStore,
) : ViewModel() {

    /**
     * The upstream stays collected for five seconds after the last subscriber leaves, so a quick
     * configuration change reuses it instead of restarting the query; readers see 0 until the
     * first emission.
     */
    val likedCount: StateFlow<Int> = libraryRepository.likedCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    val playlistCount: StateFlow<Int> = libraryRepository.playlistCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    val downloadCount: StateFlow<Int> = downloadsRepository.downloadCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    val historyCount: StateFlow<Int> = libraryRepository.historyCount()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /**
     * Keeps the first four items in the order the repository emits them; a list of two yields two,
     * and an empty list yields an empty list.
     */
    val recentLiked: StateFlow<List<Track>> = libraryRepository.likedSongs()
        .map { it.take(4) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Trims the same way as recentLiked, but to eight entries.
     */
    val recentHistory: StateFlow<List<Track>> = libraryRepository.history()
        .map { it.take(8) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val historyEntries: StateFlow<List<HistoryEntry>> = libraryRepository.historyEntries()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * This value is not persisted, so it returns to ALL whenever this ViewModel is recreated,
     * unlike the preference-backed settings below.
     */
    private val _songFilter = MutableStateFlow(LibrarySongFilter.ALL)
    val songFilter: StateFlow<LibrarySongFilter> = _songFilter

    /**
     * The stored key is turned into an enum by fromKey; BIG is shown until the stored value is
     * read.
     */
    val gridSize: StateFlow<LibraryGridSize> = preferencesStore.getLibraryGridSize()
        .map { LibraryGridSize.fromKey(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LibraryGridSize.BIG)

    /**
     * Defaults differ per tab: songs and playlists start descending, albums and artists ascending,
     * until the stored flag arrives.
     */
    val songsSortDescending: StateFlow<Boolean> = preferencesStore.getLibrarySongsSortDescending()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    val albumsSortDescending: StateFlow<Boolean> = preferencesStore.getLibraryAlbumsSortDescending()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val artistsSortDescending: StateFlow<Boolean> = preferencesStore.getLibraryArtistsSortDescending()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val playlistsSortDescending: StateFlow<Boolean> = preferencesStore.getLibraryPlaylistsSortDescending()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    fun setSongFilter(filter: LibrarySongFilter) { _songFilter.value = filter }

    /**
     * Nothing updates gridSize directly; the new key becomes visible only after the store's flow
     * emits it, and a failed write leaves the old size in place.
     */
    fun setGridSize(size: LibraryGridSize) {
        viewModelScope.launch { runCatching { preferencesStore.setLibraryGridSize(size.key) } }
    }

    fun setSongsSortDescending(descending: Boolean) {
        viewModelScope.launch {
            runCatching { preferencesStore.setLibrarySongsSortDescending(descending) }
        }
    }

    fun setAlbumsSortDescending(descending: Boolean) {
        viewModelScope.launch {
            runCatching { preferencesStore.setLibraryAlbumsSortDescending(descending) }
        }
    }

    fun setArtistsSortDescending(descending: Boolean) {
        viewModelScope.launch {
            runCatching { preferencesStore.setLibraryArtistsSortDescending(descending) }
        }
    }

    fun setPlaylistsSortDescending(descending: Boolean) {
        viewModelScope.launch {
            runCatching { preferencesStore.setLibraryPlaylistsSortDescending(descending) }
        }
    }

    /**
     * Returns the repository flow unshared, so each caller gets its own collection rather than a
     * cached StateFlow.
     */
    fun isLiked(videoId: String): Flow<Boolean> = libraryRepository.isLiked(videoId)

    fun removeFromLibrary(videoIds: List<String>) {
        viewModelScope.launch {
            runCatching { libraryRepository.removeFromLibrary(videoIds) }
        }
    }

    val likedEntries: StateFlow<List<LikedEntry>> = libraryRepository.likedEntries()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val playlists: StateFlow<List<Playlist>> = libraryRepository.playlists()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Completed downloads mapped to their tracks. */
    val downloadedTracks: StateFlow<List<Track>> = downloadsRepository.downloads()
        .map { entries -> entries.filter { it.status == DownloadStatus.COMPLETED }.map { it.track } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    val pauseListenHistory: StateFlow<Boolean> = preferencesStore.getPauseListenHistory()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    fun setPauseListenHistory(paused: Boolean) {
        viewModelScope.launch { runCatching { preferencesStore.setPauseListenHistory(paused) } }
    }

    /**
     * This runs even while pauseListenHistory is true; the two settings are independent here.
     */
    fun clearHistory() {
        viewModelScope.launch { runCatching { libraryRepository.clearHistory() } }
    }

    fun likeTracks(tracks: List<Track>) {
        viewModelScope.launch { runCatching { libraryRepository.likeTracks(tracks) } }
    }

    fun addTracksToPlaylist(playlistId: Long, tracks: List<Track>) {
        viewModelScope.launch {
            runCatching { libraryRepository.addTracksToPlaylist(playlistId, tracks) }
        }
    }

    fun downloadTracks(tracks: List<Track>) {
        viewModelScope.launch { runCatching { downloadsRepository.downloadAll(tracks) } }
    }

    /**
     * onCreated receives the new playlist id only when creation succeeds; on failure it is never
     * called, so callers must not wait on it.
     */
    fun createPlaylist(name: String, onCreated: (Long) -> Unit = {}) {
        viewModelScope.launch {
            runCatching { libraryRepository.createPlaylist(name) }
                .onSuccess { id -> onCreated(id) }
        }
    }

    /**
     * Deletes one playlist at a time; an exception stops the loop, so earlier ids stay deleted and
     * later ones are left untouched.
     */
    fun deletePlaylists(playlistIds: List<Long>) {
        viewModelScope.launch {
            runCatching { playlistIds.forEach { libraryRepository.deletePlaylist(it) } }
        }
    }
}
