package com.cymevio.verieon.ui.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.cymevio.verieon.data.innertube.SearchRepository
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.local.RecentSearch
import com.cymevio.verieon.data.local.RecentSearchDao
import com.cymevio.verieon.data.repository.MusicRepository
import com.cymevio.verieon.domain.discovery.SearchTab
import com.cymevio.verieon.domain.discovery.SuggestionRanking
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.model.SearchResult
import com.cymevio.verieon.model.Track

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class SearchViewModel @Inject constructor(
    private val repo: SearchRepository,
    private val dao: RecentSearchDao,
    private val playerManager: PlayerManager,
    private val preferencesStore: PreferencesStore,
    private val musicRepository: MusicRepository
) : ViewModel() {

    private val _query = MutableStateFlow("")
    val query = _query.asStateFlow()

    private val _results = MutableStateFlow<SearchResult?>(null)
    val results = _results.asStateFlow()

    private val _isLoading = MutableStateFlow(false)
    val isLoading = _isLoading.asStateFlow()

    private val _error = MutableStateFlow<String?>(null)
    val error = _error.asStateFlow()

    /** True while the current results come from a lyric search. */
    private val _lyricMode = MutableStateFlow(false)
    val lyricMode = _lyricMode.asStateFlow()

    /** The lyric line used for the current lyric search. */
    private val _lyricLine = MutableStateFlow<String?>(null)
    val lyricLine = _lyricLine.asStateFlow()

    private val _selectedTab = MutableStateFlow(SearchTab.ALL)
    val selectedTab = _selectedTab.asStateFlow()

    /** Ranked, typed autocomplete suggestions (recents merged with remote). */
    private val _suggestions = MutableStateFlow<List<SuggestionRanking.RankedSuggestion>>(emptyList())
    val suggestions = _suggestions.asStateFlow()

    /**
     * The top-result previews returned along with the suggestions for the
     * current query. Null until suggestions arrive or when the request fails.
     */
    private val _suggestionTopResults = MutableStateFlow<SearchResult?>(null)
    val suggestionTopResults = _suggestionTopResults.asStateFlow()

    /**
     * Distinct from a successful empty result: true only when the
     * suggestions request itself failed, so the dropdown can show an
     * explicit offline/retry state instead of silently degrading to
     * recent searches alone. Cleared as soon as any fetch succeeds.
     */
    private val _suggestionsUnavailable = MutableStateFlow(false)
    val suggestionsUnavailable = _suggestionsUnavailable.asStateFlow()

    /** Raw recent-query strings for autocomplete suggestions. */
    val recentSearches = dao.getAll()
        .map { list -> list.map { it.query } }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), emptyList())

    /**
     * Up to five distinct, non-empty item titles taken from the
     * [MusicRepository.browseCharts] shelves. Loaded at most once per
     * ViewModel instance; stays empty if the request fails.
     */
    private val _trending = MutableStateFlow<List<String>>(emptyList())
    val trending = _trending.asStateFlow()
    private var trendingLoaded = false

    fun selectTab(tab: SearchTab) {
        _selectedTab.value = tab
    }

    fun loadTrending() {
        // The flag is set before the request starts, so repeat calls while it is in flight do
        // nothing, and a failed load is never retried.
        if (trendingLoaded) return
        trendingLoaded = true
        viewModelScope.launch {
            // A thrown exception and a failed Result are both ignored, leaving trending empty.
            runCatching { musicRepository.browseCharts() }
                .onSuccess { result ->
                    result.onSuccess { charts ->
                        _trending.value = charts.shelves
                            .flatMap { it.items }
                            .map { it.title.trim() }
                            .filter { it.isNotEmpty() }
                            .distinct()
                            .take(5)
                    }
                }
        }
    }

    fun fetchSuggestions(text: String) {
        // Cancelling before the length check means a short or cleared query also stops a pending
        // fetch, so a late response cannot refill the dropdown.
        suggestionJob?.cancel()
        // Fewer than two non-space characters: nothing is fetched and all suggestion state is
        // reset.
        if (text.trim().length < 2) {
            _suggestions.value = emptyList()
            _suggestionTopResults.value = null
            _suggestionsUnavailable.value = false
            return
        }
        suggestionJob = viewModelScope.launch {
            // Debounce: every keystroke cancels the previous job, so only text left unchanged for
            // 300 ms reaches the network.
            delay(300)
            val prefix = text.trim()
            // A snapshot of recent searches; if reading them fails, ranking proceeds with remote
            // suggestions only.
            val recent = runCatching { dao.getAll().first().map { it.query } }.getOrDefault(emptyList())
            // The suggestions call reports failure through its Result, so a
            // failed request is told apart from a successful empty response.
            repo.searchSuggestions(prefix)
                .onSuccess { apiSuggestions ->
                    _suggestions.value = SuggestionRanking.rank(prefix, recent, apiSuggestions.suggestions)
                    _suggestionTopResults.value = apiSuggestions.topResults
                    _suggestionsUnavailable.value = false
                }
                .onFailure {
                    // Request failed — fall back to ranking recent searches
                    // alone so the dropdown still works, and flag the outage
                    // so the UI can show a retry affordance.
                    _suggestions.value = SuggestionRanking.rank(prefix, recent, emptyList())
                    _suggestionTopResults.value = null
                    _suggestionsUnavailable.value = true
                }
        }
    }

    fun clearSuggestions() {
        suggestionJob?.cancel()
        _suggestions.value = emptyList()
        _suggestionTopResults.value = null
        _suggestionsUnavailable.value = false
    }

    /**
     * Holds the one pending suggestion fetch; each new request or clear cancels it.
     */
    private var suggestionJob: Job? = null

    /** The one running search; a newer search cancels it. */
    private var searchJob: Job? = null

    fun search(q: String) {
        // A plain search always leaves lyric mode, so these results are not shown as lyric
        // matches.
        _lyricMode.value = false
        _lyricLine.value = null
        runSearch(q)
    }

    /**
     * Search with a recognised lyric [line]; the trimmed line is kept in
     * [lyricLine] and lyric mode is switched on.
     */
    fun searchByLyric(line: String) {
        val clean = line.trim()
        if (clean.isBlank()) return
        _lyricMode.value = true
        _lyricLine.value = clean
        runSearch(clean)
    }

    fun exitLyricMode() {
        // Query and results are left as they are; only the lyric flags are cleared.
        _lyricMode.value = false
        _lyricLine.value = null
    }

    /** The common lookup path: kick off a search and persist the term. */
    private fun runSearch(q: String) {
        val clean = q.trim()
        if (clean.isBlank()) return
        // The trimmed text becomes the visible query before the request starts.
        _query.value = clean
        _isLoading.value = true
        _error.value = null
        // Cancels any pending suggestion fetch so a late response cannot reopen the dropdown after
        // a search is submitted.
        clearSuggestions()

        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            // Best effort: a history-write failure (or the
            // pause setting disabling it) must never block the search itself.
            try {
                // Only the current value of the setting is read; a later change does not affect
                // this search.
                val paused = preferencesStore.pauseSearchHistory.first()
                if (!paused) dao.insert(RecentSearch(clean, System.currentTimeMillis()))
            } catch (e: Exception) {
            }
            // On failure, the previous results stay in place alongside the error message.
            repo.search(clean).also { ensureActive() }.onSuccess { _results.value = it }
                .onFailure {
                    // Used when the failure carries no message.
                    _error.value = it.message ?: "Search failed. Check your connection and try again."
                }
            _isLoading.value = false
        }
    }

    fun clearRecentSearches() {
        viewModelScope.launch { dao.deleteAll() }
    }

    fun playTrack(track: Track) {
        playerManager.playTrack(track)
    }

    fun playQueue(tracks: List<Track>, index: Int) {
        playerManager.playQueue(tracks, index)
    }

    fun playAll(songs: List<Track>) {
        // Plays the whole list, starting from the first track.
        playerManager.playQueue(songs, 0)
    }
}

/** Snippet shown for a search result that matched on a lyric line. */
fun lyricMatchSnippet(line: String): String = "Lyric: \"$line\""
