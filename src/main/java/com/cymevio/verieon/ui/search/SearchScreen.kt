/*
 * Drives the search screen from SearchViewModel: a query field and a lyric-mode chip at the top,
 * then either a suggestion panel or tabbed results. The view model owns all data and exposes it as
 * flows collected here. The screen itself keeps only the typed text and whether suggestions are
 * showing, and both survive configuration changes. Typing fetches suggestions and shows the panel;
 * submitting or tapping a suggestion hides the panel and runs a normal or lyric search. Song taps
 * pass the whole visible song list and the tapped index to playQueue before opening the player.
 */
package com.cymevio.verieon.ui.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.domain.discovery.SearchTab
import com.cymevio.verieon.domain.discovery.SuggestionPanelBuilder
import com.cymevio.verieon.domain.discovery.availableTabs
import com.cymevio.verieon.domain.discovery.countFor
import com.cymevio.verieon.domain.discovery.forTab
import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.cassette.CassetteSuggestionPanel
import com.cymevio.verieon.ui.cleanlight.CleanLightSuggestionList
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.SongOverflowMenu
import com.cymevio.verieon.ui.common.SongRow
import com.cymevio.verieon.ui.concert.ConcertSuggestionPanel
import com.cymevio.verieon.ui.deck.DeckSuggestionFan
import com.cymevio.verieon.ui.frost.FrostSuggestionList
import com.cymevio.verieon.ui.neon.NeonSuggestionPanel
import com.cymevio.verieon.ui.orbit.OrbitSuggestionPanel
import com.cymevio.verieon.ui.skin.LocalSkin
import com.cymevio.verieon.ui.vinyl.VinylSuggestionPanel
import com.cymevio.verieon.ui.waveform.WaveformSuggestionPanel

@Composable
fun SearchScreen(
    initialQuery: String,
    onOpenPlayer: () -> Unit,
    onOpenArtist: (String) -> Unit,
    onOpenAlbum: (String) -> Unit,
    onOpenPlaylist: (String) -> Unit,
    viewModel: SearchViewModel = hiltViewModel(),
) {
    // rememberSaveable restores the typed text after rotation instead of resetting it to
    // initialQuery.
    var text by rememberSaveable { mutableStateOf(initialQuery) }
    // Suggestions start visible only when there is no initial query; a whitespace-only query
    // counts as blank.
    var showSuggestions by rememberSaveable { mutableStateOf(initialQuery.isBlank()) }
    val results by viewModel.results.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()
    val lyricMode by viewModel.lyricMode.collectAsState()
    val lyricLine by viewModel.lyricLine.collectAsState()
    val selectedTab by viewModel.selectedTab.collectAsState()
    val suggestions by viewModel.suggestions.collectAsState()
    val topResults by viewModel.suggestionTopResults.collectAsState()
    val unavailable by viewModel.suggestionsUnavailable.collectAsState()
    val recentSearches by viewModel.recentSearches.collectAsState()
    val trending by viewModel.trending.collectAsState()
    // Keyed on Unit, this runs once when the screen enters composition, not on every
    // recomposition, so the initial query is searched only once.
    LaunchedEffect(Unit) {
        viewModel.loadTrending()
        if (initialQuery.isNotBlank()) viewModel.search(initialQuery)
    }
    // Writing the query into the field lets a tapped suggestion appear as the text. lyricMode is
    // read when submit is called, so the chip's current state decides which search runs.
    val submit = { query: String ->
        text = query
        showSuggestions = false
        if (lyricMode) viewModel.searchByLyric(query) else viewModel.search(query)
    }
    // The queue is set before navigating, so the player opens on the chosen track.
    val onPlay = { tracks: List<Track>, index: Int ->
        viewModel.playQueue(tracks, index)
        onOpenPlayer()
    }
    Column(Modifier.fillMaxSize()) {
        OutlinedTextField(
            value = text,
            onValueChange = {
                text = it
                showSuggestions = true
                viewModel.fetchSuggestions(it)
            },
            placeholder = { Text(if (lyricMode) "Type a line of the lyrics" else "Songs, artists, albums, playlists") },
            singleLine = true,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = { submit(text) }),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
        FilterChip(
            selected = lyricMode,
            onClick = {
                showSuggestions = false
                if (lyricMode) viewModel.exitLyricMode() else viewModel.searchByLyric(text)
            },
            label = { Text("Search by lyric") },
            modifier = Modifier.padding(horizontal = 16.dp),
        )
        // A local val copy of the delegated state allows the null check below to smart-cast.
        val current = results
        // The panel also shows when there are no results yet, even after a submit has hidden
        // suggestions.
        if (showSuggestions || current == null) {
            val panel = SuggestionPanelBuilder.build(text, suggestions, recentSearches, trending, unavailable)
            // The skin key picks the panel, and any unknown key falls back to the plain list
            // below. Some skins' panels receive the artist, album and playlist navigation
            // callbacks; others receive only submit and onPlay.
            when (LocalSkin.current.key) {
                "orbit" -> OrbitSuggestionPanel(panel, topResults, submit, onPlay)
                "vinyl_flow" -> VinylSuggestionPanel(panel, topResults, submit, onPlay, onOpenArtist, onOpenAlbum, onOpenPlaylist)
                "deck" -> DeckSuggestionFan(panel, topResults, submit, onPlay, onOpenArtist, onOpenAlbum, onOpenPlaylist)
                "neon_grid" -> NeonSuggestionPanel(panel, topResults, submit, onPlay)
                "clean_light" -> CleanLightSuggestionList(panel, topResults, submit, onPlay, onOpenArtist, onOpenAlbum, onOpenPlaylist)
                "waveform_live" -> WaveformSuggestionPanel(panel, topResults, submit, onPlay)
                "concert_stage" -> ConcertSuggestionPanel(panel, topResults, submit, onPlay, onOpenArtist, onOpenAlbum, onOpenPlaylist)
                "retro_cassette" -> CassetteSuggestionPanel(panel, topResults, submit, onPlay, onOpenArtist, onOpenAlbum, onOpenPlaylist)
                "frost" -> FrostSuggestionList(panel, topResults, submit, onPlay, onOpenArtist, onOpenAlbum, onOpenPlaylist)
                else -> LazyColumn {
                    panel.sections.forEach { section ->
                        item { Text(section.title, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp)) }
                        items(section.items) { ListItem(headlineContent = { Text(it) }, modifier = Modifier.clickable { submit(it) }) }
                    }
                    if (panel.showUnavailableNote) item { Text("Suggestions are unavailable right now.", Modifier.padding(16.dp)) }
                }
            }
            // The clear button appears only under an empty field and only when there is something
            // to clear.
            if (text.isBlank() && recentSearches.isNotEmpty()) {
                TextButton(onClick = viewModel::clearRecentSearches, modifier = Modifier.padding(horizontal = 8.dp)) {
                    Text("Clear recent searches")
                }
            }
            // Leaving the column lambda here means nothing from the results layout draws while
            // suggestions are shown.
            return@Column
        }
        if (lyricMode) lyricLine?.let { Text(lyricMatchSnippet(it), Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) }
        val tabs = current.availableTabs()
        // key discards the tab row's remembered state whenever the list of available tabs changes,
        // so nothing carries over from a different tab set.
        key(tabs) {
            // indexOf returns -1 when the selected tab is not available; clamping it to 0
            // highlights the first tab instead.
            ScrollableTabRow(selectedTabIndex = tabs.indexOf(selectedTab).coerceAtLeast(0)) {
                tabs.forEach { tab ->
                    Tab(selected = tab == selectedTab, onClick = { viewModel.selectTab(tab) }, text = { Text(tab.label) })
                }
            }
        }
        when {
            // Loading takes precedence over an error, and an error takes precedence over the
            // results.
            isLoading -> CircularProgressIndicator(Modifier.padding(24.dp))
            error != null -> Text(error.orEmpty(), Modifier.padding(16.dp), color = MaterialTheme.colorScheme.error)
            // The empty message is based on the ALL count, so if any tab has results the list
            // below is shown.
            current.countFor(SearchTab.ALL) == 0 -> Text("No results for “$text”.", Modifier.padding(16.dp))
            else -> {
                // A selected tab that is missing from the current results falls back to ALL rather
                // than showing an empty list.
                val shown = current.forTab(if (selectedTab in tabs) selectedTab else SearchTab.ALL)
                LazyColumn {
                    // Play all queues every song in the current tab, then opens the player.
                    if (shown.songs.isNotEmpty()) item {
                        TextButton(onClick = { viewModel.playAll(shown.songs); onOpenPlayer() }, Modifier.padding(horizontal = 8.dp)) {
                            Text("Play all")
                        }
                    }
                    // itemsIndexed supplies the position, so playback starts at the tapped song
                    // with the tab's whole song list as the queue.
                    itemsIndexed(shown.songs) { index, song ->
                        SongRow(song, onClick = { onPlay(shown.songs, index) }, trailingContent = { SongOverflowMenu(song) })
                    }
                    // Artist, album and playlist rows open their pages by browseId.
                    items(shown.artists) { ResultRow(it.name, "Artist", it.thumbnailUrl) { onOpenArtist(it.browseId) } }
                    items(shown.albums) { ResultRow(it.title, it.artist, it.thumbnailUrl) { onOpenAlbum(it.browseId) } }
                    items(shown.playlists) { ResultRow(it.title, it.subtitle, it.thumbnailUrl) { onOpenPlaylist(it.browseId) } }
                }
            }
        }
    }
}

/**
 * Both lines are cut to one line; the artwork gets only a URL, unlike song rows, which also pass a
 * videoId.
 */
@Composable
private fun ResultRow(title: String, subtitle: String, thumbnailUrl: String?, onClick: () -> Unit) {
    ListItem(
        headlineContent = { Text(title, maxLines = 1) },
        supportingContent = { Text(subtitle, maxLines = 1) },
        leadingContent = { Artwork(url = thumbnailUrl, modifier = Modifier.size(48.dp)) },
        modifier = Modifier.clickable(onClick = onClick),
    )
}
