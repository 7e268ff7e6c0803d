package com.cymevio.verieon

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.cymevio.verieon.AppHarness.waitForText
import com.cymevio.verieon.stubs.StandIns
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.ui.common.SongMenuViewModel
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The app as a user meets it: launched through MainActivity, talking to the stand-ins through its proxy setting. */
@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The rule is empty because ActivityScenario launches the activity itself; the rule is used
     * only to find nodes and to wait.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var standIns: StandIns
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        standIns = StandIns.start()
        AppHarness.useStandIns(standIns)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        // Waiting for the Library label shows that the main UI has drawn; only after that is the
        // optional prompt checked.
        compose.waitForText("Library")
        compose.waitForIdle()
        // The avatar picker asks once, on a first start.
        if (compose.onAllNodes(hasText("Not now")).fetchSemanticsNodes().isNotEmpty()) {
            compose.onNode(hasText("Not now")).performClick()
        }
    }

    @After
    fun stop() {
        // The activity closes first, so the app has stopped before its server goes away.
        scenario.close()
        standIns.close()
    }

    /**
     * A label can match several nodes, so only the first match is clicked.
     */
    private fun tab(label: String) = compose.onAllNodes(hasText(label)).onFirst().performClick()

    @Test
    fun homeShowsTheCatalogAndTheBottomNavigationOpensEachTab() {
        compose.waitForText("Night Light")
        compose.waitForText("United States")
        tab("Search")
        compose.waitForText("Songs, artists, albums, playlists")
        tab("Library")
        compose.waitForText("Library")
        tab("Settings")
        compose.waitForText("Settings")
    }

    @Test
    fun aSearchedTrackPlaysAndDownloads() {
        tab("Search")
        compose.onNode(hasSetTextAction()).performTextInput("glass harbour")
        compose.onNode(hasSetTextAction()).performImeAction()
        compose.waitForText("Aurelia Vance")
        val player = AppHarness.graph.playerManager()
        // Repeat all, so the seven-second track is still playing when looked at.
        player.cycleRepeatMode()
        compose.onAllNodes(hasText("Glass Harbour")).onFirst().performClick()
        // Waits until the player has taken the clicked track before playback is checked.
        compose.waitUntil(20_000) { player.currentTrack.value?.videoId == "stndTrack02" }
        compose.waitUntil(20_000) {
            // Idles the main looper for 100 ms on every poll so queued playback work runs and
            // isPlaying can turn true.
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            player.isPlaying.value
        }
        assertTrue(standIns.requests.any { it.startsWith("media/stream/stndTrack02") })

        // The song menu's download action, as the player's download button calls it.
        lateinit var songMenu: SongMenuViewModel
        scenario.onActivity { songMenu = ViewModelProvider(it)[SongMenuViewModel::class.java] }
        // The wait below polls the track's download state until it reads COMPLETED, for up to 30
        // seconds.
        songMenu.downloadAction(player.currentTrack.value!!, null)
        compose.waitUntil(30_000) {
            runBlocking { songMenu.downloadState("stndTrack02").first() }?.status == DownloadStatus.COMPLETED
        }
        // single fails the test unless exactly one file in downloads starts with the track id.
        val file = File(AppHarness.app.filesDir, "downloads").listFiles().orEmpty().single { it.name.startsWith("stndTrack02") }
        assertTrue(file.length() > 44)
    }

    @Test
    fun theGraphResolvesEveryViewModelTheDaggerFileMaps() {
        scenario.onActivity { activity ->
            val provider = ViewModelProvider(activity)
            // Requests each class by name and records the class actually returned. The comparison
            // fails if any name resolves to another class, and a class that cannot load or be
            // built throws here.
            val names = VIEW_MODELS.map { provider[Class.forName(it).asSubclass(androidx.lifecycle.ViewModel::class.java)]::class.java.name }
            assertEquals(VIEW_MODELS, names)
        }
    }

    private companion object {
        /**
         * The names are in ASCII order of their full class name, and the test compares whole
         * lists, so each entry keeps its position.
         */
        val VIEW_MODELS = listOf(
            "com.cymevio.verieon.diagnostics.DiagnosticsViewModel",
            "com.cymevio.verieon.diagnostics.UpdatesViewModel",
            "com.cymevio.verieon.ui.MainViewModel",
            "com.cymevio.verieon.ui.artist.AlbumViewModel",
            "com.cymevio.verieon.ui.artist.ArtistViewModel",
            "com.cymevio.verieon.ui.aurora.MoodDialViewModel",
            "com.cymevio.verieon.ui.common.SongMenuViewModel",
            "com.cymevio.verieon.ui.discovery.BrowseViewModel",
            "com.cymevio.verieon.ui.discovery.MoodsViewModel",
            "com.cymevio.verieon.ui.downloads.DownloadsViewModel",
            "com.cymevio.verieon.ui.home.HomeViewModel",
            "com.cymevio.verieon.ui.home.ShortcutsViewModel",
            "com.cymevio.verieon.ui.library.LibraryViewModel",
            "com.cymevio.verieon.ui.player.LyricsViewModel",
            "com.cymevio.verieon.ui.player.PlayerStyleViewModel",
            "com.cymevio.verieon.ui.player.PlayerViewModel",
            "com.cymevio.verieon.ui.playlist.PlaylistViewModel",
            "com.cymevio.verieon.ui.search.SearchViewModel",
            "com.cymevio.verieon.ui.settings.SettingsViewModel",
        )
    }
}
