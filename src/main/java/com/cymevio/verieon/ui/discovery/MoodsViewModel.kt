/*
 * Fetches moods and genres as soon as the view model is created and exposes them with loading and
 * error flags for a screen to observe. Calling load again retries: it sets loading, clears the
 * error, and on failure keeps the last successful result.
 */
package com.cymevio.verieon.ui.discovery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.model.MoodsAndGenres
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MoodsViewModel @Inject constructor(
    private val repo: MusicRepository,
) : ViewModel() {

    private val _moods = MutableStateFlow(MoodsAndGenres(emptyList(), emptyList()))
    val moods: StateFlow<MoodsAndGenres> = _moods.asStateFlow()

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error.asStateFlow()

    init { load() }

    fun load() {
        _isLoading.value = true
        _error.value = null
        // The job is neither stored nor cancelled, so repeated calls run side by side and each one
        // writes its own result when it finishes.
        viewModelScope.launch {
            repo.browseMoodsAndGenres()
                .onSuccess { _moods.value = it }
                .onFailure { _error.value = it.message ?: "Could not load moods & genres" }
            _isLoading.value = false
        }
    }
}
