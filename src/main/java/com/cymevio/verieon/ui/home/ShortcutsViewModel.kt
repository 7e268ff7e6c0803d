/*
 * Exposes the saved home shortcut list and the local playlists as state flows for the UI, and
 * writes shortcut changes back to the preferences store. Each change reads the current list once
 * from the stored flow, passes it through a HomeShortcuts function, and saves the result, so the
 * edit starts from the stored value rather than from the cached StateFlow.
 */
package com.cymevio.verieon.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.domain.discovery.HomeShortcuts
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.Playlist
import com.cymevio.verieon.model.ShortcutKind
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Reads the persisted home shortcut list and local playlists, and
 * mutates the list through the [HomeShortcuts] helpers.
 */
@HiltViewModel
class ShortcutsViewModel @Inject constructor(
    private val libraryRepository: LibraryRepository,
    private val preferencesStore: PreferencesStore,
) : ViewModel() {

    /**
     * Both flows start as empty lists and stay collected for five seconds after the last
     * subscriber leaves, so a brief UI recreation does not restart them.
     */
    val shortcuts: StateFlow<List<HomeShortcut>> = preferencesStore.homeShortcuts.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val playlists: StateFlow<List<Playlist>> = libraryRepository.playlists().stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())
    val builtInDestinations: List<HomeShortcut> = HomeShortcuts.BUILT_IN_DESTINATIONS

    fun addShortcut(shortcut: HomeShortcut) {
        viewModelScope.launch {
            // Reads the stored flow, not the shortcuts StateFlow, which may still hold its empty
            // initial value.
            val current = preferencesStore.homeShortcuts.first()
            preferencesStore.setHomeShortcuts(HomeShortcuts.add(current, shortcut))
        }
    }

    fun removeShortcut(shortcut: HomeShortcut) {
        viewModelScope.launch {
            val current = preferencesStore.homeShortcuts.first()
            preferencesStore.setHomeShortcuts(HomeShortcuts.remove(current, shortcut))
        }
    }

    /**
     * The playlist id is converted to a string to fit the shortcut's id field.
     */
    fun playlistShortcut(playlist: Playlist) = HomeShortcut(ShortcutKind.LOCAL_PLAYLIST, playlist.id.toString(), playlist.name)

    /**
     * Matches on kind and id only, so a renamed playlist still counts as added.
     */
    fun isAdded(shortcut: HomeShortcut, current: List<HomeShortcut>) = current.any { it.kind == shortcut.kind && it.id == shortcut.id }
}
