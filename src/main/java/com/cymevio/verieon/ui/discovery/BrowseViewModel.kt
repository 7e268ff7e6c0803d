/*
 * Loads one browse page from MusicRepository into observable shelves, loading and error state, and
 * passes play requests on to PlayerManager. Each load call sets loading, clears the error and
 * replaces any request still running. When the request finishes, it sets either the shelves or an
 * error message, then clears loading. A failed load leaves the previous shelves in place.
 */
package com.cymevio.verieon.ui.discovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

@HiltViewModel
class BrowseViewModel @Inject constructor(
    private val repo: MusicRepository,
    private val playerManager: PlayerManager,
) : ViewModel() {

    private val _shelves = MutableStateFlow<List<Shelf>>(emptyList())
    val shelves: StateFlow<List<Shelf>> = _shelves.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    private var loadJob: Job? = null

    fun load(browseId: String, params: String?) {
        _isLoading.value = true
        _error.value = null
        // Cancelling the earlier request stops a slow, older page from overwriting the results of
        // a newer one.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val result = repo.browseGeneric(browseId, params)
            // This throws if the job was cancelled during the call, so a replaced load never
            // writes state, including isLoading.
            ensureActive()
            result
                .onSuccess { _shelves.value = it.shelves }
                .onFailure { _error.value = it.message ?: "Could not load this page" }
            _isLoading.value = false
        }
    }

    fun playTrack(track: Track) = playerManager.playTrack(track)
    fun playQueue(tracks: List<Track>, index: Int) = playerManager.playQueue(tracks, index)
}
