/*
 * Builds the app's navigation graph: one Compose NavHost that maps each route string to a screen
 * composable. Screens never receive the controller; each gets lambdas that call
 * navController.navigate with a route built by a Screen helper, or popBackStack to go back. Route
 * templates with placeholders must use the same argument names that are read back from
 * backStack.arguments, and the strings the Screen helpers build must fit those templates. The
 * shared playerManager goes only to the library, history and stats screens, while onOpenPlayer is
 * passed through so the caller decides how the player opens.
 */
package com.cymevio.verieon.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument

import com.cymevio.verieon.diagnostics.DiagnosticsScreen
import com.cymevio.verieon.diagnostics.UpdatesScreen
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.ui.artist.AlbumScreen
import com.cymevio.verieon.ui.artist.ArtistScreen
import com.cymevio.verieon.ui.discovery.BrowseScreen
import com.cymevio.verieon.ui.discovery.MoodsScreen
import com.cymevio.verieon.ui.downloads.DownloadsScreen
import com.cymevio.verieon.ui.history.HistoryScreen
import com.cymevio.verieon.ui.home.HomeScreen
import com.cymevio.verieon.ui.home.ShortcutsScreen
import com.cymevio.verieon.ui.library.LibraryScreen
import com.cymevio.verieon.ui.playlist.PlaylistDetailScreen
import com.cymevio.verieon.ui.search.SearchScreen
import com.cymevio.verieon.ui.settings.SettingsScreen
import com.cymevio.verieon.ui.stats.StatsScreen

/**
 * The caller creates and owns navController; this function only registers destinations on it and
 * navigates it from screen callbacks.
 */
@Composable
fun OctaveNavHost(
    navController: NavHostController,
    playerManager: PlayerManager,
    onOpenPlayer: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The home route is the first screen shown and sits at the bottom of the back stack, so
    // popping from any other screen eventually lands here.
    NavHost(navController = navController, startDestination = Screen.Home.route, modifier = modifier) {
        // Home turns a search query, an item id or a browse target into a route through the
        // matching Screen helper, and hands onOpenPlayer through unchanged.
        composable(Screen.Home.route) {
            HomeScreen(
                onSearch = { query -> navController.navigate(Screen.searchRoute(query)) },
                onOpenArtist = { id -> navController.navigate(Screen.artistRoute(id)) },
                onOpenAlbum = { id -> navController.navigate(Screen.albumRoute(id)) },
                onOpenPlaylist = { id -> navController.navigate(Screen.playlistRoute(id)) },
                onOpenPlayer = onOpenPlayer,
                onOpenBrowse = { id, params, title ->
                    navController.navigate(Screen.browseRoute(id, params, title))
                },
                onOpenMoods = { navController.navigate(Screen.Moods.route) },
                onOpenShortcuts = { navController.navigate(Screen.Shortcuts.route) },
            )
        }
        // This template is written inline rather than taken from Screen, so Screen.searchRoute and
        // Screen.Search.route must build strings that fit "search" with an optional query
        // parameter.
        composable(
            "search?query={query}",
            arguments = listOf(navArgument("query") {
                type = NavType.StringType
                // Because query is nullable with a null default, a plain "search" route still
                // matches; orEmpty then hands SearchScreen an empty string instead of null.
                nullable = true
                defaultValue = null
            }),
        ) { backStack ->
            SearchScreen(
                initialQuery = backStack.arguments?.getString("query").orEmpty(),
                onOpenPlayer = { onOpenPlayer() },
                onOpenArtist = { id -> navController.navigate(Screen.artistRoute(id)) },
                onOpenAlbum = { id -> navController.navigate(Screen.albumRoute(id)) },
                onOpenPlaylist = { id -> navController.navigate(Screen.playlistRoute(id)) },
            )
        }
        // Library is the only caller of History here, so popping back from History returns to
        // Library when it was opened this way.
        composable(Screen.Library.route) {
            LibraryScreen(
                playerManager = playerManager,
                onOpenPlaylist = { id -> navController.navigate(Screen.playlistRoute(id)) },
                onOpenDownloads = { navController.navigate(Screen.Downloads.route) },
                onOpenSearch = { navController.navigate(Screen.Search.route) },
                onOpenHistory = { navController.navigate(Screen.History.route) },
            )
        }
        // onBack pops one entry, returning to whichever screen pushed History onto the stack.
        composable(Screen.History.route) {
            HistoryScreen(
                playerManager = playerManager,
                onBack = { navController.popBackStack() },
                onOpenStats = { navController.navigate(Screen.Stats.route) },
            )
        }
        composable(Screen.Stats.route) {
            StatsScreen(
                playerManager = playerManager,
                onBack = { navController.popBackStack() },
            )
        }
        // Downloads is reachable from both Library and Settings, each pushing a new entry for it.
        composable(Screen.Downloads.route) {
            DownloadsScreen(
                onOpenSearch = { navController.navigate(Screen.Search.route) },
                onOpenPlayer = onOpenPlayer,
            )
        }
        // browseId is declared non-nullable, so a route without that segment does not match;
        // orEmpty only covers a missing arguments bundle.
        composable(Screen.Artist.route,
            arguments = listOf(navArgument("browseId") { type = NavType.StringType }),
        ) { backStack ->
            ArtistScreen(
                browseId = backStack.arguments?.getString("browseId").orEmpty(),
                onArtistClick = { id -> navController.navigate(Screen.artistRoute(id)) },
                onAlbumClick = { id -> navController.navigate(Screen.albumRoute(id)) },
                onPlaylistClick = { id -> navController.navigate(Screen.playlistRoute(id)) },
                onTrackClick = onOpenPlayer,
            )
        }
        // An album screen can push another album or an artist on top of itself, so the back stack
        // may grow through chains of related pages.
        composable(Screen.Album.route,
            arguments = listOf(navArgument("browseId") { type = NavType.StringType }),
        ) { backStack ->
            AlbumScreen(
                browseId = backStack.arguments?.getString("browseId").orEmpty(),
                onArtistClick = { id -> navController.navigate(Screen.artistRoute(id)) },
                onAlbumClick = { id -> navController.navigate(Screen.albumRoute(id)) },
                onTrackClick = onOpenPlayer,
            )
        }
        // After a playlist is deleted its page has nothing left to show, so onPlaylistDeleted pops
        // it and returns to the previous screen.
        composable(Screen.Playlist.route,
            arguments = listOf(navArgument("playlistId") { type = NavType.StringType }),
        ) { backStack ->
            PlaylistDetailScreen(
                playlistId = backStack.arguments?.getString("playlistId").orEmpty(),
                onPlaylistClick = { id -> navController.navigate(Screen.playlistRoute(id)) },
                onTrackClick = { onOpenPlayer() },
                onPlaylistDeleted = { navController.popBackStack() },
            )
        }
        composable(Screen.Settings.route) {
            SettingsScreen(
                onOpenDiagnostics = { navController.navigate(Screen.Diagnostics.route) },
                onOpenUpdates = { navController.navigate(Screen.Updates.route) },
                onOpenDownloads = { navController.navigate(Screen.Downloads.route) },
            )
        }
        // Diagnostics and Updates receive no navigation callbacks, so they open no other
        // destination through this graph.
        composable(Screen.Diagnostics.route) { DiagnosticsScreen() }
        composable(Screen.Updates.route) { UpdatesScreen() }
        // browseId is a required path segment, while params and title are optional query
        // parameters; for example, "browse/abc" matches with both left null.
        composable(
            "browse/{browseId}?params={params}&title={title}",
            arguments = listOf(
                navArgument("browseId") { type = NavType.StringType },
                navArgument("params") { type = NavType.StringType; nullable = true; defaultValue = null },
                navArgument("title") { type = NavType.StringType; nullable = true; defaultValue = null },
            ),
        ) { backStack ->
            BrowseScreen(
                browseId = backStack.arguments?.getString("browseId").orEmpty(),
                params = backStack.arguments?.getString("params"),
                title = backStack.arguments?.getString("title") ?: "Browse",
                onArtistClick = { id -> navController.navigate(Screen.artistRoute(id)) },
                onAlbumClick = { id -> navController.navigate(Screen.albumRoute(id)) },
                onPlaylistClick = { id -> navController.navigate(Screen.playlistRoute(id)) },
                onTrackClick = onOpenPlayer,
            )
        }
        // Picking a mood reuses the browse route, passing the mood's browseId and params and its
        // name as the title, so BrowseScreen shows that mood's name.
        composable(Screen.Moods.route) {
            MoodsScreen(
                onCategoryClick = { mood ->
                    navController.navigate(Screen.browseRoute(mood.browseId, mood.params, mood.name))
                },
            )
        }
        // Shortcuts is reached only from Home and gets no callbacks, so leaving it relies on the
        // system back action.
        composable(Screen.Shortcuts.route) { ShortcutsScreen() }
    }
}
