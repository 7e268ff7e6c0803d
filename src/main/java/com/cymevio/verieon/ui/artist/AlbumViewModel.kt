package com.cymevio.verieon.ui.artist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.repository.DownloadsRepository
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.AlbumDetail
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * State holder for the album page.
 *
 * Loads once a [browseId] is known and exposes the playback actions the page
 * needs, delegating them to [PlayerManager].
 */
@HiltViewModel
class AlbumViewModel @Inject constructor(
    private val repo: MusicRepository,
    private val playerManager: PlayerManager,
    private val downloadsRepository: DownloadsRepository,
) : ViewModel() {

    private val _detail = MutableStateFlow<AlbumDetail?>(null)
    val detail: StateFlow<AlbumDetail?> = _detail.asStateFlow()

    /**
     * Starts true so the page shows its loading state before load is first called.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun load(browseId: String) {
        // Detail is not reset, so a reload keeps showing the previous album until a success
        // replaces it. A failure leaves it beside the error.
        _isLoading.value = true
        _error.value = null
        viewModelScope.launch {
            repo.browseAlbum(browseId)
                .onSuccess { _detail.value = it }
                .onFailure { _error.value = it.message ?: "Could not load this album" }
            // Runs after either outcome, so loading ends on success and on failure alike.
            _isLoading.value = false
        }
    }

    /** Plays [track]. */
    fun playTrack(track: Track) = playerManager.playTrack(track)

    /** Plays the whole album [tracks] starting from the first one. */
    fun playAll(tracks: List<Track>) = playerManager.playQueue(tracks, 0)

    /**
     * Downloads every track on the album to offline storage.
     *
     * Failures are swallowed.
     */
    fun downloadAll(tracks: List<Track>) {
        viewModelScope.launch {
            // Without runCatching, an exception here would escape the launched coroutine to the
            // uncaught handler and crash the app.
            runCatching { downloadsRepository.downloadAll(tracks) }
        }
    }

    /** Plays [tracks] starting at [index]. */
    fun playQueue(tracks: List<Track>, index: Int) = playerManager.playQueue(tracks, index)
}
