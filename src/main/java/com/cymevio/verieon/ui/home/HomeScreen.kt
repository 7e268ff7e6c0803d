/*
 * Builds the home feed as one lazy column whose look follows the active skin key. Each feed
 * collected from HomeViewModel becomes a section that is added only when its list is non-empty, in
 * a fixed order: shortcut chips, quick picks, For you, charts, new releases, the India and general
 * shelves, then moods and genres. The skin key is turned into a set of booleans that every section
 * receives, and ShelfRowsBlock picks one row style from them by priority. Deck dismissals live in
 * screen-local state, which filters the Deck candidates and the shelf rows alike.
 */
package com.cymevio.verieon.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AssistChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.unit.dp
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.ShortcutKind
import com.cymevio.verieon.model.MoodCategory
import com.cymevio.verieon.model.Shelf
import com.cymevio.verieon.model.ShelfItem
import com.cymevio.verieon.ui.aurora.AuroraSectionLabel
import com.cymevio.verieon.ui.common.Artwork
import com.cymevio.verieon.ui.common.ShelfRow
import com.cymevio.verieon.ui.deck.DeckSectionLabel
import com.cymevio.verieon.ui.deck.DeckShelfRow
import com.cymevio.verieon.ui.frost.FrostSectionLabel
import com.cymevio.verieon.ui.frost.FrostShelfRow
import com.cymevio.verieon.ui.neon.NeonSectionLabel
import com.cymevio.verieon.ui.neon.NeonShelfRow
import com.cymevio.verieon.ui.skin.LocalSkin
import com.cymevio.verieon.ui.vinyl.VinylSectionLabel
import com.cymevio.verieon.ui.vinyl.VinylShelfRow
import com.cymevio.verieon.ui.waveform.WaveformSectionLabel
import com.cymevio.verieon.ui.waveform.WaveformShelfRow
import java.util.Calendar

/**
 * viewModel defaults to the instance hiltViewModel provides for the current navigation entry, so
 * every section reads the same flows.
 */
@Composable
fun HomeScreen(
    onSearch: (String) -> Unit,
    onOpenArtist: (String) -> Unit,
    onOpenAlbum: (String) -> Unit,
    onOpenPlaylist: (String) -> Unit,
    onOpenPlayer: () -> Unit,
    onOpenBrowse: (String, String?, String) -> Unit,
    onOpenMoods: () -> Unit,
    onOpenShortcuts: () -> Unit,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // The skin key is compared against fixed strings. With an unknown key every flag is false, and
    // ShelfRowsBlock falls through to the plain ShelfRow.
    val key = LocalSkin.current.key
    val isAurora = key == "aurora"
    val isOrbit = key == "orbit"
    val isDeck = key == "deck"
    val isVinyl = key == "vinyl_flow"
    val isCassette = key == "retro_cassette"
    val isConcert = key == "concert_stage"
    val isNeon = key == "neon_grid"
    val isWaveform = key == "waveform_live"
    val isCleanLight = key == "clean_light"
    val isFrost = key == "frost"
    // Each flow is collected as Compose state, so a new emission recomposes the parts of the
    // screen that read its value.
    val quickPicks = viewModel.quickPicks.collectAsState()
    val shortcuts = viewModel.shortcuts.collectAsState()
    val forYouShelves = viewModel.forYouShelves.collectAsState()
    val chartsShelves = viewModel.chartsShelves.collectAsState()
    val chartsCountry = viewModel.chartsCountry.collectAsState()
    val newReleasesShelves = viewModel.newReleasesShelves.collectAsState()
    val indiaShelves = viewModel.indiaShelves.collectAsState()
    val bollywoodCategory = viewModel.bollywoodCategory.collectAsState()
    val moods = viewModel.moods.collectAsState()
    val shelves = viewModel.shelves.collectAsState()
    val isLoading = viewModel.isLoading.collectAsState()
    // Keys of the Deck cards dismissed on this screen. Because it is only remembered, it survives
    // recomposition but starts empty again when the screen leaves composition. DismissDeckItem
    // replaces the whole set on each dismissal.
    val deckDismissedToday = remember { mutableStateOf(emptySet<String>()) }
    // All For you items, flattened across shelves in shelf order.
    val forYouCandidates = forYouShelves.value.flatMap { it.items }
    // Uses the same key that DismissDeckItem stores: the video id, or the title when there is
    // none. So two id-less items with the same title are both hidden by one dismissal.
    val deckCandidates = forYouCandidates.filterNot { (it.videoId ?: it.title) in deckDismissedToday.value }
    // Rebuilt on each recomposition from the current flags and states. The result is invoked with
    // the scope of the second lazy item further down.
    val content = HomeScreenContent(
        isAurora, isOrbit, viewModel, onOpenPlayer, quickPicks, isDeck, deckCandidates, isVinyl, isCassette,
        isConcert, isNeon, isWaveform, isCleanLight, isFrost, shortcuts, forYouShelves, chartsShelves,
        newReleasesShelves, indiaShelves, moods, shelves, onSearch, onOpenShortcuts, quickPicks.value, isLoading,
    )
    // The song is played from within its own shelf's items, so the queue handed to playFromList is
    // that shelf, not the whole feed.
    val onPlay = { shelf: Shelf, item: ShelfItem -> playFromList(viewModel, onOpenPlayer, shelf.items, item) }
    // Non-song cards open the artist, album or playlist page through the three navigation
    // callbacks.
    val onBrowse = ShelfItemBrowseClick(onOpenArtist, onOpenAlbum, onOpenPlaylist)
    // This single dismiss handler writes to deckDismissedToday, which is read by both
    // deckCandidates and the shelf blocks. A dismissal therefore hides the card in both places on
    // the next recomposition.
    val onDismiss = DismissDeckItem(deckDismissedToday)
    // The ranked chart is the first chart shelf that has at least one song; it is null when no
    // chart shelf has a song.
    val rankedShelf = chartsShelves.value.firstOrNull { shelf -> shelf.items.any { it.isSong } }
    // Remembered per isAurora and recomputed through derivedStateOf when chartsShelves changes.
    // Outside Aurora it leaves out the ranked shelf, which gets its own item below. In Aurora
    // nothing is split out, so every chart shelf stays.
    val otherCharts = remember(isAurora) {
        derivedStateOf {
            val ranked = chartsShelves.value.firstOrNull { shelf -> shelf.items.any { it.isSong } }
            chartsShelves.value.filter { isAurora || it != ranked }
        }
    }
    val openShortcut = { shortcut: HomeShortcut ->
        when (shortcut.kind) {
            ShortcutKind.LOCAL_PLAYLIST -> onOpenPlaylist(shortcut.id)
            ShortcutKind.BROWSE -> onOpenBrowse(shortcut.id, null, shortcut.title)
            ShortcutKind.MOODS -> onOpenMoods()
            // Only CATEGORY goes through the view model first: resolveCategory gets the id and a
            // callback, and navigation happens only inside that callback, using the resolved
            // browse id, params and name.
            ShortcutKind.CATEGORY -> viewModel.resolveCategory(shortcut.id) { onOpenBrowse(it.browseId, it.params, it.name) }
        }
    }
    LazyColumn(Modifier.fillMaxSize()) {
        item {
            // Shortcut chips in a horizontal row, followed by one fixed chip that opens the
            // shortcut manager.
            LazyRow(contentPadding = PaddingValues(horizontal = 20.dp)) {
                items(shortcuts.value) { shortcut ->
                    AssistChip(onClick = { openShortcut(shortcut) }, label = { Text(shortcut.title) }, modifier = Modifier.padding(end = 8.dp))
                }
                item { AssistChip(onClick = onOpenShortcuts, label = { Text("Shortcuts") }) }
            }
        }
        // content is the lambda built above, run with this item's LazyItemScope.
        item { content(this) }
        if (forYouShelves.value.isNotEmpty()) {
            item {
                HomeScreenForYouContent(
                    isAurora, isOrbit, isDeck, isVinyl, isCassette, isConcert, isCleanLight, isFrost, isNeon,
                    isWaveform, forYouShelves,
                )
            }
            // This item gets the unfiltered forYouCandidates together with the dismissed set
            // itself, not the filtered deckCandidates.
            item {
                HomeScreenShelvesItem(
                    isAurora, forYouCandidates, viewModel, onOpenPlayer, isOrbit, isDeck, isVinyl, isCassette,
                    isConcert, isNeon, isWaveform, isCleanLight, isFrost, onOpenArtist, onOpenAlbum, onOpenPlaylist,
                    forYouShelves, deckDismissedToday,
                )(this)
            }
        }
        if (chartsShelves.value.isNotEmpty()) {
            item {
                with(
                    ChartsSectionItem(
                        isAurora, isOrbit, isDeck, isVinyl, isCassette, isConcert, isNeon, isWaveform, isCleanLight,
                        isFrost, chartsShelves, chartsCountry,
                    ),
                ) { ChartsSectionItemContent() }
            }
            // The ranked chart gets its own item only outside Aurora, which mirrors otherCharts
            // dropping it only outside Aurora. It is also skipped when no chart shelf has songs.
            if (!isAurora && rankedShelf != null) {
                item {
                    // Only the song items of the ranked shelf are passed as the list, and the
                    // whole shelf is passed alongside them.
                    HomeScreenChartsItem(
                        isOrbit, rankedShelf.items.filter { it.isSong }, viewModel, onOpenPlayer, rankedShelf, isDeck,
                        isVinyl, isConcert, isNeon, isWaveform, isCassette, isCleanLight,
                    )(this)
                }
            }
            item {
                with(
                    HomeScreenLazyItemContent(
                        isAurora, isOrbit, isDeck, isVinyl, isCassette, isConcert, isNeon, isWaveform, isCleanLight,
                        isFrost, viewModel, onOpenPlayer, onOpenArtist, onOpenAlbum, onOpenPlaylist,
                        otherCharts, deckDismissedToday,
                    ),
                ) { invoke() }
            }
            item { HomeScreenBrowseButtonItem(onOpenBrowse)(this) }
        }
        if (newReleasesShelves.value.isNotEmpty()) {
            item {
                HomeScreenNewReleasesLabel(
                    isAurora, isOrbit, isDeck, isVinyl, isCassette, isConcert, isNeon, isWaveform, isCleanLight,
                    isFrost, newReleasesShelves,
                )
            }
            item {
                HomeScreenShelfRowsItem(
                    isAurora, isOrbit, isDeck, isVinyl, isCassette, isConcert, isNeon, isWaveform, isCleanLight,
                    isFrost, viewModel, onOpenPlayer, onOpenArtist, onOpenAlbum, onOpenPlaylist, newReleasesShelves,
                    deckDismissedToday,
                )
            }
            item { HomeScreenNewReleasesButtonItem(onOpenBrowse) }
        }
        // The India shelves and the general shelves share one renderer. Index 0 is the India
        // block, and only that block can be followed by the Bollywood see-all button.
        listOf(indiaShelves.value, shelves.value).forEachIndexed { index, block ->
            if (block.isNotEmpty()) {
                item {
                    ShelfRowsBlock(
                        shelves = block,
                        isAurora = isAurora, isOrbit = isOrbit, isDeck = isDeck, isVinyl = isVinyl,
                        isCassette = isCassette, isConcert = isConcert, isNeon = isNeon, isWaveform = isWaveform,
                        isCleanLight = isCleanLight, isFrost = isFrost, dismissedKeys = deckDismissedToday.value,
                        onDismiss = onDismiss, onPlay = onPlay, onBrowse = onBrowse,
                    )
                }
                val bollywood = bollywoodCategory.value
                // See all appears only after a non-empty India block and once the Bollywood
                // category is known. An empty India list hides the button even when the category
                // exists.
                if (index == 0 && bollywood != null) {
                    item {
                        TextButton(onClick = { onOpenBrowse(bollywood.browseId, bollywood.params, bollywood.name) }) {
                            Text("See all ${bollywood.name}")
                        }
                    }
                }
            }
        }
        // The section shows when either list has entries. The chips get one merged list with moods
        // first, then genres.
        if (moods.value.moods.isNotEmpty() || moods.value.genres.isNotEmpty()) {
            item {
                with(
                    MoodsSectionItem(
                        isAurora, isOrbit, isDeck, isVinyl, isCassette, isConcert, isCleanLight, isFrost, isNeon,
                        isWaveform, moods.value.moods + moods.value.genres, onOpenMoods, onOpenBrowse,
                    ),
                ) { Content() }
            }
        }
    }
}

/** Greeting for the hour of day on this device. */
internal fun greeting(): String = when (Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
    in 5..11 -> "Good morning"
    in 12..17 -> "Good afternoon"
    else -> "Good evening"
}

/**
 * Shelves drawn one after another in the active skin's row style. Songs play from their shelf,
 * other cards open through [onBrowse]; Deck hides the cards dismissed today.
 */
@Composable
internal fun ShelfRowsBlock(
    shelves: List<Shelf>,
    isOrbit: Boolean,
    isDeck: Boolean,
    isVinyl: Boolean,
    isCassette: Boolean,
    isConcert: Boolean,
    isNeon: Boolean,
    isWaveform: Boolean,
    isCleanLight: Boolean,
    isFrost: Boolean,
    dismissedKeys: Set<String>,
    onDismiss: (ShelfItem) -> Unit,
    onPlay: (Shelf, ShelfItem) -> Unit,
    onBrowse: (ShelfItem) -> Unit,
    isAurora: Boolean = false,
    maxShelvesPerPlatform: Int = Int.MAX_VALUE,
) {
    // Shelves are drawn in a plain Column, not a lazy list, so every row in the block is composed
    // at once.
    Column {
        // take runs before filter, so the cap counts empty shelves too. With maxShelvesPerPlatform
        // 3 and shelves [A, empty, C, D], only A and C are drawn.
        shelves.take(maxShelvesPerPlatform).filter { it.items.isNotEmpty() }.forEach { shelf ->
            val onSongClick = { item: ShelfItem -> onPlay(shelf, item) }
            when {
                isDeck -> {
                    DeckSectionLabel(shelf.title)
                    // Only the Deck style receives the dismissed keys and onDismiss, so cards can
                    // be dismissed only in that style.
                    DeckShelfRow(shelf, dismissedKeys, onSongClick, onBrowse, onDismiss)
                }
                isVinyl -> {
                    VinylSectionLabel(shelf.title)
                    VinylShelfRow(shelf, onSongClick, onBrowse)
                }
                isNeon -> {
                    NeonSectionLabel(shelf.title)
                    NeonShelfRow(shelf, onSongClick, onBrowse)
                }
                isWaveform -> {
                    WaveformSectionLabel(shelf.title)
                    WaveformShelfRow(shelf, onSongClick, onBrowse)
                }
                isFrost -> {
                    FrostSectionLabel(shelf.title)
                    FrostShelfRow(shelf, onSongClick, onBrowse)
                }
                isAurora -> {
                    AuroraSectionLabel(shelf.title)
                    // Aurora reuses the common ShelfRow with its aurora flag on, under its own
                    // section label.
                    ShelfRow(shelf, onSongClick, onBrowse, aurora = true)
                }
                else -> ShelfRow(shelf, onSongClick, onBrowse)
            }
        }
    }
}

/** Quick pick tile of the plain layout: square artwork with the title below. */
@Composable
internal fun QuickPickCard(item: ShelfItem, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The whole tile is clickable, not just the artwork.
    Column(modifier = modifier.clickable(onClick = onClick)) {
        // Full width with aspect ratio 1f makes the artwork square at whatever width the caller
        // gives the tile; the title below is cut to one line with an ellipsis.
        Artwork(url = item.thumbnailUrl, modifier = Modifier.fillMaxWidth().aspectRatio(1f), videoId = item.videoId)
        Text(item.title, style = MaterialTheme.typography.bodyMedium, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/** Chips of the mood categories, each opening its browse page, then one opening all moods. */
internal fun MoodsFlowContent(
    categories: List<MoodCategory>,
    onMoodsClick: () -> Unit,
    onBrowsePageClick: (String, String, String) -> Unit,
): @Composable FlowRowScope.() -> Unit = {
    categories.forEach { category ->
        AssistChip(
            onClick = { onBrowsePageClick(category.browseId, category.params, category.name) },
            label = { Text(category.name) },
        )
    }
    AssistChip(onClick = onMoodsClick, label = { Text("All moods & genres") })
}
