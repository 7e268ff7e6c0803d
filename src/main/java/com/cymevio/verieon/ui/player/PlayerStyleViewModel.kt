/*
 * Bridges the player's appearance settings between a persistent preferences store and the UI. Each
 * of the seven settings is read as a store flow turned into a StateFlow, and each has a setter
 * that writes back to the store in a coroutine. Nothing here holds state of its own: a change from
 * a setter shows up only when the matching store flow emits it.
 */
package com.cymevio.verieon.ui.player

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.model.ArtworkCornerRadius
import com.cymevio.verieon.model.ArtworkSize
import com.cymevio.verieon.model.PlayerBackground
import com.cymevio.verieon.model.PlayerStyle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class PlayerStyleViewModel @Inject constructor(
    private val preferencesStore: PreferencesStore
) : ViewModel() {

    /**
     * WhileSubscribed(5_000) keeps the store collection running for five seconds after the last
     * collector leaves, so a short gap such as a configuration change does not restart it;
     * MATERIAL is shown only until the store's first value arrives.
     */
    val playerStyle = preferencesStore.playerStyle
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PlayerStyle.MATERIAL)

    val playerBackground = preferencesStore.playerBackground
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PlayerBackground.BLURRED_ARTWORK)

    val artworkSize = preferencesStore.artworkSize
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ArtworkSize.LARGE)

    val hideThumbnail = preferencesStore.hideThumbnail
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), false)

    val cropArtwork = preferencesStore.cropArtwork
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    val artworkCornerRadius = preferencesStore.artworkCornerRadius
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ArtworkCornerRadius.MEDIUM)

    val showVolumeSlider = preferencesStore.showVolumeSlider
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), true)

    /**
     * The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared first, and
     * the call returns before the store is updated.
     */
    fun setPlayerStyle(style: PlayerStyle) {
        viewModelScope.launch { preferencesStore.setPlayerStyle(style) }
    }

    fun setPlayerBackground(background: PlayerBackground) {
        viewModelScope.launch { preferencesStore.setPlayerBackground(background) }
    }

    fun setArtworkSize(size: ArtworkSize) {
        viewModelScope.launch { preferencesStore.setArtworkSize(size) }
    }

    fun setHideThumbnail(hide: Boolean) {
        viewModelScope.launch { preferencesStore.setHideThumbnail(hide) }
    }

    fun setCropArtwork(crop: Boolean) {
        viewModelScope.launch { preferencesStore.setCropArtwork(crop) }
    }

    fun setArtworkCornerRadius(radius: ArtworkCornerRadius) {
        viewModelScope.launch { preferencesStore.setArtworkCornerRadius(radius) }
    }

    fun setShowVolumeSlider(show: Boolean) {
        viewModelScope.launch { preferencesStore.setShowVolumeSlider(show) }
    }
}
