/*
 * Backs the home screen with state flows filled from the music repository, the library and stored
 * preferences. Construction calls loadHome, which fetches the home feed and sets the loading flag
 * around that fetch. It also starts separate loads for charts, new releases, moods, India shelves
 * and personal shelves. Each repository-backed discovery load writes its own flows only on
 * success, so a failed request leaves that section at its empty or null start value. Playback
 * requests go to the player manager, and a tapped list is first turned into a queue of tracks.
 */
package com.cymevio.verieon.ui.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.repository.LibraryRepository
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.domain.discovery.ForYouRules
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.model.MoodsAndGenres
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.model.Track
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repo: MusicRepository,
    private val libraryRepository: LibraryRepository,
    private val preferencesStore: PreferencesStore,
    private val playerManager: PlayerManager,
) : ViewModel() {

    private val _shelves = MutableStateFlow<List<Shelf>>(emptyList())
    val shelves: StateFlow<List<Shelf>> = _shelves.asStateFlow()

    /**
     * Starts true so the screen shows loading before the first fetch ends; only the home feed
     * fetch clears it, never the discovery loads.
     */
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /** Charts shelves and the country reported with them. */
    private val _chartsShelves = MutableStateFlow<List<Shelf>>(emptyList())
    val chartsShelves: StateFlow<List<Shelf>> = _chartsShelves.asStateFlow()
    /**
     * Stays null until a charts fetch succeeds.
     */
    private val _chartsCountry = MutableStateFlow<String?>(null)
    val chartsCountry: StateFlow<String?> = _chartsCountry.asStateFlow()

    private val _newReleasesShelves = MutableStateFlow<List<Shelf>>(emptyList())
    val newReleasesShelves: StateFlow<List<Shelf>> = _newReleasesShelves.asStateFlow()

    private val _moods = MutableStateFlow(MoodsAndGenres(emptyList(), emptyList()))
    val moods: StateFlow<MoodsAndGenres> = _moods.asStateFlow()

    private val _indiaShelves = MutableStateFlow<List<Shelf>>(emptyList())
    val indiaShelves: StateFlow<List<Shelf>> = _indiaShelves.asStateFlow()

    /**
     * Set only from a successful moods feed, using what that feed reports as its Bollywood
     * category.
     */
    private val _bollywoodCategory = MutableStateFlow<MoodCategory?>(null)
    val bollywoodCategory: StateFlow<MoodCategory?> = _bollywoodCategory.asStateFlow()

    private val _forYouShelves = MutableStateFlow<List<Shelf>>(emptyList())
    val forYouShelves: StateFlow<List<Shelf>> = _forYouShelves.asStateFlow()

    private val _quickPicks = MutableStateFlow<List<ShelfItem>>(emptyList())
    val quickPicks: StateFlow<List<ShelfItem>> = _quickPicks.asStateFlow()

    /** Home shortcuts from the stored preferences. */
    val shortcuts: StateFlow<List<HomeShortcut>> = preferencesStore.homeShortcuts
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    init {
        loadHome()
    }

    fun loadHome() {
        _isLoading.value = true
        viewModelScope.launch {
            // On failure the shelves are cleared, so shelves from an earlier load are not kept.
            repo.browseHome()
                .onSuccess { _shelves.value = it.shelves }
                .onFailure { _shelves.value = emptyList() }
            // Runs after either outcome, so a failed fetch does not leave the loading flag stuck
            // on.
            _isLoading.value = false
        }
        // Runs alongside the home fetch, so each call to loadHome also refetches every discovery
        // section.
        loadDiscovery()
    }

    private fun loadDiscovery() {
        viewModelScope.launch {
            // Each section runs in its own child coroutine, so a slow feed does not hold back the
            // others; a failed feed keeps its flows' previous values.
            launch {
                repo.browseCharts().onSuccess { feed ->
                    _chartsShelves.value = feed.shelves
                    _chartsCountry.value = feed.country
                }
            }
            launch {
                repo.browseNewReleases().onSuccess { _newReleasesShelves.value = it.shelves }
            }
            launch {
                repo.browseMoodsAndGenres().onSuccess { feed ->
                    _moods.value = feed
                    _bollywoodCategory.value = feed.bollywoodCategory()
                }
            }
            launch {
                repo.browseIndiaShelves().onSuccess { _indiaShelves.value = it.shelves }
            }
            launch {
                // Takes only the first emission of each library flow. A failure becomes an empty
                // list so the personal shelves still build, for example from liked songs alone
                // when history fails.
                val history = runCatching { libraryRepository.historyEntries().first() }.getOrDefault(emptyList())
                val liked = runCatching { libraryRepository.likedSongs().first() }.getOrDefault(emptyList())
                _forYouShelves.value = ForYouRules.buildShelves(history, liked)
                _quickPicks.value = buildQuickPicks(history, liked)
            }
        }
    }

    /** Resolves a category by name and hands it to the caller on success. */
    fun resolveCategory(name: String, onResolved: (MoodCategory) -> Unit) {
        viewModelScope.launch {
            // A successful lookup that yields null calls nothing.
            repo.resolveCategory(name).onSuccess { it?.let(onResolved) }
        }
    }

    fun playQueue(tracks: List<Track>, index: Int) {
        playerManager.playQueue(tracks, index)
    }

    /** Plays the songs of [list] as the queue, starting at [tapped], then calls [onPlayed]. */
    fun playFromList(list: List<ShelfItem>, tapped: ShelfItem, onPlayed: () -> Unit) {
        val tracks = list.mapNotNull { it.toTrack() }
        // Searches the track list, not the original list, because mapNotNull drops items with no
        // track. If the first of three items has none and the third is tapped, the index is 1.
        val index = tracks.indexOfFirst { it.videoId == tapped.videoId }
        // An unplayable tap plays nothing and skips onPlayed.
        if (index < 0) return
        playQueue(tracks, index)
        onPlayed()
    }

    /** Up to 6 unique tracks, most-recently-played first, liked songs filling gaps. */
    private fun buildQuickPicks(
        history: List<HistoryEntry>,
        liked: List<Track>,
    ): List<ShelfItem> {
        // Shared by both passes, so a track in history and in liked songs appears once.
        val seen = LinkedHashSet<String>()
        val picks = mutableListOf<ShelfItem>()
        // History with A at time 3, B at 2 and A at 1, plus liked B and C, gives A, B, C.
        for (entry in history.sortedByDescending { it.playedAt }) {
            if (seen.add(entry.track.videoId)) picks.add(entry.track.toShelfItem())
            if (picks.size >= MAX_QUICK_PICKS) return picks
        }
        // Liked songs fill any remaining slots in their given order.
        for (track in liked) {
            if (seen.add(track.videoId)) picks.add(track.toShelfItem())
            if (picks.size >= MAX_QUICK_PICKS) return picks
        }
        return picks
    }

    private fun Track.toShelfItem() =
        ShelfItem(title = title, subtitle = artist, thumbnailUrl = thumbnailUrl, videoId = videoId)

    companion object {
        const val MAX_QUICK_PICKS = 6
    }
}
