package com.cymevio.verieon.ui.artist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.ArtistDetail
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * State holder for the artist page.
 *
 * Loads once a [browseId] is known and exposes [detail] plus the playback
 * actions the page needs, delegating them to [PlayerManager].
 */
@HiltViewModel
class ArtistViewModel @Inject constructor(
    private val repo: MusicRepository,
    private val playerManager: PlayerManager,
) : ViewModel() {

    private val _detail = MutableStateFlow<ArtistDetail?>(null)
    val detail: StateFlow<ArtistDetail?> = _detail.asStateFlow()

    /**
     * True from the start so the loading state shows before load runs.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    fun load(browseId: String) {
        _isLoading.value = true
        // Cleared up front so a retry does not keep showing the last failure while it loads.
        // Detail is left as it was.
        _error.value = null
        viewModelScope.launch {
            repo.browseArtist(browseId)
                .onSuccess { _detail.value = it }
                .onFailure { _error.value = it.message ?: "Could not load this artist" }
            // Reached after success or failure. A failure with no exception message gets a fixed
            // fallback text.
            _isLoading.value = false
        }
    }

    /** Plays [track]. */
    fun playTrack(track: Track) = playerManager.playTrack(track)

    /** Plays [tracks] starting at [index]. */
    fun playQueue(tracks: List<Track>, index: Int) = playerManager.playQueue(tracks, index)

    /** Plays the whole [tracks] list from the first song. */
    fun playAll(tracks: List<Track>) = playerManager.playQueue(tracks, 0)
}
