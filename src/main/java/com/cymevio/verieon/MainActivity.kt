/*
 * Hosts the app's Compose UI and turns intents into navigation. Each intent's route goes into
 * MainViewModel.pendingRoute, and MainScreen navigates to it after the splash and then clears it.
 * MainScreen layers a full-screen now-playing overlay, whose visibility follows
 * playerSheetState.expanded, over a scaffold of nav host, optional mini player and bottom tabs. It
 * shows the avatar picker until the view model reports a choice. Skin, accent and ambient store
 * reach the whole tree through composition locals and the theme.
 */
package com.cymevio.verieon

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.cymevio.verieon.ui.MainViewModel
import com.cymevio.verieon.ui.ambient.AmbientPalettePublisher
import com.cymevio.verieon.ui.ambient.AmbientPaletteStore
import com.cymevio.verieon.ui.ambient.LocalAmbientStore
import com.cymevio.verieon.ui.avatar.AvatarPickerDialog
import com.cymevio.verieon.ui.avatar.AvatarViewById
import com.cymevio.verieon.ui.navigation.OctaveNavHost
import com.cymevio.verieon.ui.navigation.Screen
import com.cymevio.verieon.ui.player.MiniPlayer
import com.cymevio.verieon.ui.player.NowPlayingScreen
import com.cymevio.verieon.ui.skin.LocalSkin
import com.cymevio.verieon.ui.splash.SplashScreen
import com.cymevio.verieon.ui.theme.OctaveTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Set by MainActivity_MembersInjector during the injection inside super.onCreate; as a
     * lateinit it throws if read earlier, so setContent has to stay after the super call.
     */
    @Inject lateinit var ambientStore: AmbientPaletteStore

    /**
     * Lazy: the view model is built on first access through getDefaultViewModelProviderFactory,
     * which Hilt_MainActivity routes to the Hilt factory.
     */
    private val viewModel: MainViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity keeps its old intent, so the route is taken only on a fresh start.
        if (savedInstanceState == null) takeRoute(intent)
        setContent {
            val skin by viewModel.skin.collectAsState()
            val accentColor by viewModel.accentColor.collectAsState()
            CompositionLocalProvider(LocalSkin provides skin, LocalAmbientStore provides ambientStore) {
                OctaveTheme(accentKey = accentColor, skin = skin) {
                    MainScreen(viewModel)
                }
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes getIntent return this intent from now on; the route is taken on every
        // new intent, and the composition already running reacts to the changed pendingRoute.
        setIntent(intent)
        takeRoute(intent)
    }

    /** Notifications open a screen through the "octave_route" extra, e.g. "downloads". */
    private fun takeRoute(intent: Intent?) {
        // A null intent, or one without the extra, leaves pendingRoute as it is, so a route not
        // yet consumed is not cleared.
        intent?.getStringExtra(EXTRA_ROUTE)?.let { viewModel.pendingRoute.value = it }
    }

    companion object {
        const val EXTRA_ROUTE = "octave_route"
    }
}

private data class BottomTab(val route: String, val label: String)

/**
 * List order is the bar's order. The icon branch in BottomNavigation matches Home, Search and
 * Library by route, so the Settings tab falls to the else branch and shows the avatar.
 */
private val bottomTabs = listOf(
    BottomTab(Screen.Home.route, "Home"),
    BottomTab(Screen.Search.route, "Search"),
    BottomTab(Screen.Library.route, "Library"),
    BottomTab(Screen.Settings.route, "Settings"),
)

@Composable
private fun MainScreen(viewModel: MainViewModel) {
    // Collected before the splash returns, so the stored values are in by the time the app shows.
    val currentTrack by viewModel.currentTrack.collectAsState()
    val avatarId by viewModel.avatarId.collectAsState()
    val avatarChosen by viewModel.avatarChosen.collectAsState()
    val playerExpanded by viewModel.playerSheetState.expanded.collectAsState()
    val pendingRoute by viewModel.pendingRoute.collectAsState()
    /**
     * rememberSaveable keeps the flag across recreation, so a rotation after the splash does not
     * show it again.
     */
    var showSplash by rememberSaveable { mutableStateOf(true) }

    if (showSplash) {
        SplashScreen(onFinished = { showSplash = false })
        // Returning early keeps the nav controller and the route effect out of composition during
        // the splash; a route set meanwhile stays pending and is navigated to once the splash
        // ends.
        return
    }

    val navController = rememberNavController()
    /**
     * Keyed on pendingRoute, the effect restarts on each change. Setting the route to null at once
     * lets a repeat of the same route, e.g. "downloads" twice, arrive as a new value; the restart
     * caused by that null returns immediately. Collapsing the sheet makes the new screen visible,
     * and launchSingleTop avoids stacking a copy when that screen is already on top.
     */
    LaunchedEffect(pendingRoute) {
        val route = pendingRoute ?: return@LaunchedEffect
        viewModel.pendingRoute.value = null
        viewModel.playerSheetState.collapse()
        navController.navigate(route) { launchSingleTop = true }
    }

    AmbientPalettePublisher()

    /**
     * Later children of a Box draw over earlier ones, so the now-playing overlay covers the whole
     * scaffold, bottom bar included.
     */
    Box(modifier = Modifier.fillMaxSize()) {
        Scaffold(
            bottomBar = {
                Column {
                    // The mini player appears only while a track is set; the bar grows then, and
                    // the nav host receives the larger inset through the scaffold padding.
                    if (currentTrack != null) {
                        MiniPlayer(
                            viewModel = viewModel,
                            onClick = { viewModel.playerSheetState.open() },
                            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                        )
                    }
                    BottomNavigation(navController, avatarId)
                }
            },
        ) { padding ->
            OctaveNavHost(
                navController = navController,
                playerManager = viewModel.playerManager,
                onOpenPlayer = { viewModel.playerSheetState.open() },
                modifier = Modifier.padding(padding),
            )
        }
        // slideInVertically { it } starts the overlay one full height below, so it rises from the
        // bottom and slides back down on exit.
        AnimatedVisibility(
            visible = playerExpanded,
            enter = slideInVertically { it },
            exit = slideOutVertically { it },
        ) {
            // An opaque background hides the scaffold beneath the overlay.
            Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
            // Enabled only while expanded; registered after the nav host's handler, it receives
            // back presses first while the player is open.
            BackHandler(enabled = playerExpanded) { viewModel.playerSheetState.handleBack() }
                NowPlayingScreen(onBack = { viewModel.playerSheetState.collapse() })
            }
        }
    }

    /**
     * Composed on every pass while avatarChosen is false; its callbacks report the pick or the
     * dismissal to the view model.
     */
    if (!avatarChosen) {
        AvatarPickerDialog(
            selectedId = avatarId,
            onPick = { viewModel.setAvatar(it) },
            onDismiss = { viewModel.dismissAvatarPicker() },
        )
    }
}

@Composable
private fun BottomNavigation(navController: NavHostController, avatarId: String) {
    // Observed as state, so the bar recomposes and moves the selection on each navigation.
    val backStackEntry by navController.currentBackStackEntryAsState()
    val destination = backStackEntry?.destination
    NavigationBar {
        bottomTabs.forEach { tab ->
            // "search" is declared as "search?query={query}", so the query part is dropped here.
            val selected = destination?.hierarchy?.any { it.route?.substringBefore('?') == tab.route } == true
            // hierarchy walks from the destination up through its parent graphs, and a route match
            // on any of them selects the tab.
            NavigationBarItem(
                selected = selected,
                onClick = {
                    navController.navigate(tab.route) {
                        // Each tap pops back to the start destination and saves the popped
                        // screens. restoreState brings a tab's saved stack back: Library then a
                        // playlist, then Search, then Library again returns to the playlist. Home
                        // never restores, so tapping it lands on a fresh start screen.
                        popUpTo(navController.graph.findStartDestination().id) { saveState = true }
                        launchSingleTop = true
                        restoreState = tab.route != Screen.Home.route
                    }
                },
                icon = {
                    when (tab.route) {
                        Screen.Home.route -> Icon(Icons.Filled.Home, contentDescription = null)
                        Screen.Search.route -> Icon(Icons.Filled.Search, contentDescription = null)
                        Screen.Library.route -> Icon(Icons.Filled.LibraryMusic, contentDescription = null)
                        else -> AvatarViewById(avatarId, size = 24.dp)
                    }
                },
                label = { Text(tab.label) },
            )
        }
    }
}
