/*
 * Drives MainActivity through Compose UI on a 400×1000 dp screen to check the library, history,
 * stats, downloads, settings, diagnostics and home shortcuts. Before each test, StandIns is
 * started and handed to AppHarness, then the activity is launched and the optional "Not now"
 * prompt is dismissed. The watcher rule closes the scenario and StandIns after each test, and on
 * failure first prints every semantics tree. Helpers find nodes by text or content description and
 * act on the first match, and waits poll with waitUntil because the work finishes off the test
 * thread. Where typing cannot settle, the tests call the running activity's view models directly
 * and confirm results through AppHarness.graph.
 */
package com.cymevio.verieon

import android.content.ClipboardManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.cymevio.verieon.AppHarness.waitForText
import com.cymevio.verieon.diagnostics.CrashLog
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.model.ShortcutKind
import com.cymevio.verieon.stubs.StandIns
import com.cymevio.verieon.ui.MainViewModel
import com.cymevio.verieon.ui.common.SongMenuViewModel
import com.cymevio.verieon.ui.downloads.DownloadsViewModel
import com.cymevio.verieon.ui.library.LibraryViewModel
import com.cymevio.verieon.ui.skin.SkinRegistry
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Library, history, stats, downloads, settings and shortcuts, used through MainActivity against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class LibraryJobsTest {
    /**
     * Order 0 makes the compose rule the outer one, so the compose tree still exists when the
     * watcher's failed() prints it.
     */
    @get:Rule(order = 0) val compose = createEmptyComposeRule()
    // Closes the app after the test; a failure prints the screens first.
    @get:Rule(order = 1) val closer = object : org.junit.rules.TestWatcher() {
        override fun failed(e: Throwable?, description: org.junit.runner.Description?) {
            // Prints each root (the activity window, dialogs and popups) in turn. runCatching
            // keeps an error while printing from hiding the real failure.
            runCatching { compose.onAllNodes(androidx.compose.ui.test.isRoot()).fetchSemanticsNodes().indices.forEach {
                println(compose.onAllNodes(androidx.compose.ui.test.isRoot())[it].printToString()) } }
        }
        // finished runs on success and failure alike. It closes the activity before StandIns
        // stops, so the app is not left talking to a stopped server.
        override fun finished(description: org.junit.runner.Description?) {
            scenario.close()
            standIns.close()
        }
    }
    private lateinit var standIns: StandIns
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun launch() {
        // StandIns must be running and registered with AppHarness before launch, because the
        // activity's graph picks it up at start.
        standIns = StandIns.start()
        AppHarness.useStandIns(standIns)
        start()
    }

    /**
     * Also used to relaunch after scenario.close() in the restart tests. It waits for the Library
     * tab, then dismisses "Not now" only if that prompt appears.
     */
    private fun start() {
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Library")
        compose.waitForIdle()
        if (compose.onAllNodes(hasText("Not now")).fetchSemanticsNodes().isNotEmpty()) {
            compose.onNode(hasText("Not now")).performClick()
        }
    }

    /**
     * These helpers take the first match, since a label can appear both in a tab and in a list.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()
    private fun scrollClick(text: String) = compose.onAllNodes(hasText(text)).onFirst().performScrollTo().performClick()
    private fun clickIcon(description: String) = compose.onAllNodes(hasContentDescription(description)).onFirst().performClick()
    /**
     * With substring true, a node whose text merely contains the given text also counts.
     */
    private fun shown(text: String, substring: Boolean = false) =
        compose.onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty()
    /**
     * Polls for up to 20 s until no node carries the text.
     */
    private fun waitGone(text: String) = compose.waitUntil(20_000) { !shown(text) }
    /**
     * The row's top edge, found through its "More options" button. A smaller value means the row
     * sits higher, which is what the sort checks compare.
     */
    private fun rowTop(title: String) =
        compose.onNode(hasContentDescription("More options for $title")).fetchSemanticsNode().boundsInRoot.top
    /**
     * ViewModelProvider on the live activity returns the same instance its screens use, so calls
     * on it change what is shown. onActivity runs synchronously, so vm is set before the return.
     */
    private inline fun <reified T : androidx.lifecycle.ViewModel> viewModel(): T {
        lateinit var vm: T
        scenario.onActivity { vm = ViewModelProvider(it)[T::class.java] }
        return vm
    }

    /** Searches and taps the song, as a user does; waits until the player has it. */
    private fun playFromSearch(query: String, title: String, videoId: String): com.cymevio.verieon.model.Track {
        click("Search")
        // Waits until some editable text field exists, meaning the search screen is composed.
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        val field = compose.onAllNodes(hasSetTextAction()).onFirst()
        // Clearing first lets a second call replace the previous query rather than append to it.
        field.performTextClearance()
        field.performTextInput(query)
        // The IME action submits the query; the wait then lasts until the matching result row has
        // its menu button.
        field.performImeAction()
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasContentDescription("More options for $title")).fetchSemanticsNodes().isNotEmpty()
        }
        click(title)
        // The tap plays through the shared PlayerManager. The helper waits until that manager
        // reports the expected videoId, then returns its track.
        val player = AppHarness.graph.playerManager()
        compose.waitUntil(20_000) { player.currentTrack.value?.videoId == videoId }
        val track = player.currentTrack.value!!
        // The tap opens Now Playing over everything; Back folds it to the mini player.
        compose.waitForText("NOW PLAYING")
        // Back is sent through the activity's dispatcher, then the wait confirms the full-screen
        // player has folded away.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(10_000) { !shown("NOW PLAYING") }
        return track
    }

    /**
     * Replaces the active network's capabilities with one transport plus internet, so code that
     * tells Wi-Fi from cellular sees the chosen kind.
     */
    private fun network(transport: Int) {
        val connectivity = AppHarness.app.getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addTransportType(transport)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, caps)
    }

    @Test
    fun libraryShowsLikedSongsSortsMakesPlaylistsAndRemoves() {
        // Both plays put the songs in the library. Night Light, played second, is the newer one.
        playFromSearch("glass harbour", "Glass Harbour", "stndTrack02")
        playFromSearch("night light", "Night Light", "stndTrack01")
        click("Library")
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasContentDescription("More options for Glass Harbour")).fetchSemanticsNodes().isNotEmpty() &&
                compose.onAllNodes(hasContentDescription("More options for Night Light")).fetchSemanticsNodes().isNotEmpty()
        }
        // The song menu likes Night Light; the Liked filter then shows it alone.
        clickIcon("More options for Night Light")
        // Like comes from the song menu opened above. The Liked filter then has to hide Glass
        // Harbour.
        click("Like")
        click("Liked")
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasContentDescription("More options for Glass Harbour")).fetchSemanticsNodes().isEmpty()
        }
        compose.onNode(hasContentDescription("More options for Night Light")).assertExists()
        click("All")
        // Back on All, the default order must place Night Light, the newer play, above Glass
        // Harbour.
        compose.waitForText("Glass Harbour")

        // Newest first, then A–Z.
        assertTrue(rowTop("Night Light") < rowTop("Glass Harbour"))
        // After choosing A–Z, Glass Harbour must rise above Night Light; the wait allows for
        // recomposition.
        click("A–Z")
        compose.waitUntil(5_000) { rowTop("Glass Harbour") < rowTop("Night Light") }

        // A new playlist, and a song added to it through multi-select.
        // Typing into the dialog's field never lets Robolectric's compose go idle, so the name goes through the view model.
        val library = viewModel<LibraryViewModel>()
        click("Playlists")
        // The playlist is named through the view model, and the Playlists tab must then list it.
        library.createPlaylist("Road trip")
        compose.waitForText("Road trip")
        click("Songs")
        compose.waitForText("Glass Harbour")
        // A long press starts multi-select with one song chosen, and Add opens the playlist
        // picker.
        compose.onAllNodes(hasText("Glass Harbour")).onFirst().performTouchInput { longClick() }
        compose.waitForText("1 selected")
        click("Add")
        compose.waitForText("Add to playlist")
        click("Road trip")
        click("Playlists")
        // "1 songs" is the count text the playlist shows after one track is added.
        compose.waitForText("1 songs")
        click("Songs")
        compose.waitForText("Glass Harbour")

        // Removing from the library drops the like; the play stays in history.
        click("Liked")
        // In the Liked filter, Night Light is long-pressed and removed, and its row must
        // disappear.
        compose.onAllNodes(hasText("Night Light")).onFirst().performTouchInput { longClick() }
        compose.waitForText("1 selected")
        click("Remove")
        compose.waitUntil(20_000) {
            compose.onAllNodes(hasContentDescription("More options for Night Light")).fetchSemanticsNodes().isEmpty()
        }
    }

    @Test
    fun historyListsPlaysShowsStatsAndClearsAfterConfirm() {
        playFromSearch("glass harbour", "Glass Harbour", "stndTrack02")
        click("Library")
        // History opens from an icon on the Library screen, and the single play shows there as
        // "Played 1 time".
        clickIcon("History")
        compose.waitForText("Played 1 time")
        compose.onAllNodes(hasText("Glass Harbour")).onFirst().assertExists()

        click("Stats")
        // Stats sums that play: one play of one track, with top tracks and top artists listed.
        compose.waitForText("1 play of 1 track")
        compose.waitForText("Top tracks")
        compose.waitForText("Top artists")
        // The played track's artist must appear among the stats.
        assertTrue(shown("Aurelia Vance"))
        clickIcon("Back")

        // Back returns to History, where Clear asks for confirmation before anything is deleted.
        compose.waitForText("Clear")
        click("Clear")
        compose.waitForText("Delete listen history?")
        click("Clear history")
        compose.waitForText("Songs you play will show up here.")
        // first { it.isEmpty() } suspends until the view model's history list is empty. This ties
        // the empty-state text to the data itself.
        assertTrue(runBlocking { viewModel<LibraryViewModel>().historyEntries.first { it.isEmpty() } }.isEmpty())
    }

    @Test
    fun downloadsScreenShowsDoneDownloadsStoragePauseResumeAndRemove() {
        // Downloads are started through the song menu's view model, skipping the menu UI; null
        // goes as the second argument.
        val songMenu = viewModel<SongMenuViewModel>()
        songMenu.downloadAction(playFromSearch("glass harbour", "Glass Harbour", "stndTrack02"), null)
        // Polls the download state for up to 30 s until it reads COMPLETED.
        compose.waitUntil(30_000) { runBlocking { songMenu.downloadState("stndTrack02").first() }?.status == DownloadStatus.COMPLETED }

        click("Library")
        clickIcon("Downloads")
        compose.waitForText("Downloaded")
        compose.waitForText("Glass Harbour")
        // The storage figure is computed asynchronously, so the test waits until the downloads
        // byte count is above zero.
        compose.waitUntil(10_000) { viewModel<DownloadsViewModel>().storage.value.downloadsBytes > 0 }
        // Once bytes exist, no text reading "Downloads 0.0 MB" may be shown.
        assertTrue(!shown("Downloads 0.0 MB", substring = true))

        // On mobile data a Wi-Fi-only download waits; it can be paused, then resumed on Wi-Fi.
        runBlocking { AppHarness.graph.preferencesStore().setDownloadOnWifiOnly(true) }
        // With Wi-Fi-only on and a cellular network, the next download must wait, showing both
        // Pause and "Waiting for Wi-Fi".
        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        val paperMoon = playFromSearch("paper moon", "Paper Moon", "stndTrack03")
        songMenu.downloadAction(paperMoon, null)
        // Tapping Library returns to the Downloads screen that the tab kept on its stack.
        click("Library") // back to the Downloads screen the Library tab kept
        compose.waitUntil(20_000) {
            shown("Paper Moon") && shown("Pause") && shown("Waiting for Wi-Fi")
        }
        // Pause turns into Resume. The network is then switched to Wi-Fi so the resumed download
        // can run to COMPLETED.
        click("Pause")
        compose.waitForText("Resume")
        network(NetworkCapabilities.TRANSPORT_WIFI)
        click("Resume")
        compose.waitUntil(30_000) { runBlocking { songMenu.downloadState("stndTrack03").first() }?.status == DownloadStatus.COMPLETED }

        // Removing the finished download sets its state to null, drops its row and deletes every
        // file in filesDir/downloads whose name starts with its id.
        clickIcon("Remove download of Paper Moon")
        compose.waitUntil(20_000) { runBlocking { songMenu.downloadState("stndTrack03").first() } == null }
        waitGone("Paper Moon")
        assertTrue(File(AppHarness.app.filesDir, "downloads").listFiles().orEmpty().none { it.name.startsWith("stndTrack03") })

        // Paused, removed, then downloaded again: the new download runs to the end.
        network(NetworkCapabilities.TRANSPORT_CELLULAR)
        // A waiting download is paused, removed and then started again on Wi-Fi. It must reach
        // COMPLETED, so nothing left by the removed job blocks the new one.
        songMenu.downloadAction(paperMoon, null)
        compose.waitUntil(20_000) { shown("Paper Moon") && shown("Pause") }
        click("Pause")
        compose.waitForText("Resume")
        clickIcon("Remove download of Paper Moon")
        compose.waitUntil(20_000) { runBlocking { songMenu.downloadState("stndTrack03").first() } == null }
        network(NetworkCapabilities.TRANSPORT_WIFI)
        songMenu.downloadAction(paperMoon, null)
        compose.waitUntil(30_000) { runBlocking { songMenu.downloadState("stndTrack03").first() }?.status == DownloadStatus.COMPLETED }
    }

    @Test
    fun settingsSearchFiltersAndAudioQualityAndProxyTestWork() {
        click("Settings")
        compose.waitForText("Search settings")
        // Typing into the settings search filters the list: Audio quality appears and an unrelated
        // entry such as Night mode is hidden.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("audio quality")
        compose.waitForText("Audio quality")
        assertTrue(!shown("Night mode"))
        click("Auto")
        // The check waits for the node that has both the text "Auto" and the selected state.
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Auto") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        // The choice survives a restart of the activity.
        scenario.close()
        // start() relaunches the activity, and after searching again Auto must still be selected.
        start()
        click("Settings")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("audio quality")
        compose.waitForText("Audio quality")
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("Auto") and isSelected()).fetchSemanticsNodes().isNotEmpty() }

        compose.onAllNodes(hasSetTextAction()).onFirst().performTextClearance()
        // The old query is cleared before "proxy" is typed, so the two searches don't combine.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("proxy")
        compose.waitForText("Test")
        // Test must show its success message within 30 s, and StandIns must have recorded at least
        // one request.
        click("Test")
        compose.waitForText("Proxy works — reached YouTube Music", 30_000)
        assertTrue(standIns.requests.isNotEmpty())

        // The port is cleared and typed anew.
        compose.onNode(hasText("Port") and hasSetTextAction()).performTextClearance()
        // The Port field is the editable node whose text is "Port". It is cleared, then 8181 is
        // typed.
        compose.onNode(hasText("Port") and hasSetTextAction()).performTextInput("8181")
        // The write comes back through the main looper, which a focused field keeps from idling.
        compose.waitUntil(5_000) {
            // Each poll runs the main looper by hand, since the focused field keeps compose from
            // going idle. The loop ends once the stored port reads 8181.
            ShadowLooper.idleMainLooper()
            runBlocking { AppHarness.graph.preferencesStore().proxySettings.first().port } == 8181
        }
    }

    @Test
    fun theSkinPickerRethemesTheAppAndTheChoiceSurvivesARestart() {
        // Of the first two skins, picks the one not currently in use, so the click is a real
        // change. This needs at least two registered skins.
        val target = SkinRegistry.allSkins.take(2).first { it.key != viewModel<MainViewModel>().skin.value.key }
        click("Settings")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("skin")
        compose.waitForText(target.name)
        click(target.name)
        // The view model's skin must switch to the chosen key, and after the relaunch below it
        // must come back the same.
        compose.waitUntil(10_000) { viewModel<MainViewModel>().skin.value.key == target.key }

        scenario.close()
        start()
        compose.waitUntil(10_000) { viewModel<MainViewModel>().skin.value.key == target.key }
    }

    @Test
    fun diagnosticsShowsAndClearsTheCrashLogChecksServicesSelfTestsAndUpdatesAndShortcutsOpen() {
        // Records an event, so the crash log has an entry to show and later to clear.
        CrashLog.recordEvent(AppHarness.app, "test", "Stand-in event for the log")
        // An installed build other than 1.0 (1): the report and Updates name it.
        shadowOf(AppHarness.app.packageManager).getInternalMutablePackageInfo(AppHarness.app.packageName)
            .apply { versionName = "2.4"; longVersionCode = 7 }
        click("Settings")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("diagnostics")
        compose.waitForText("Diagnostics")
        click("Diagnostics")
        // The search field disappearing shows that the diagnostics screen has replaced the
        // settings list.
        compose.waitUntil(10_000) { !shown("Search settings") }
        compose.waitForText("Stand-in event for the log")
        compose.waitForText("All services up")
        // scrollClick scrolls the button into view first, because it sits below the visible part
        // of the screen.
        scrollClick("Run self-test")
        compose.waitForText("Self-test OK", 30_000)
        scrollClick("Copy report")
        // Copy report puts the report on the clipboard. Its first item must open with the app name
        // and the version set on the package above.
        val report = AppHarness.app.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(report, report.startsWith("Verieon diagnostics\nApp: 2.4 (7) — commit"))
        // Clearing removes the entry from the screen and deletes the log file from disk.
        scrollClick("Clear crash log")
        compose.waitForText("No crashes recorded.")
        assertTrue(!shown("Stand-in event for the log", substring = true) && !CrashLog.file(AppHarness.app).exists())
        // Back returns to the settings list, whose search text is then replaced with "updates".
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Crash log and app info")
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextClearance()
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextInput("updates")
        compose.waitForText("Check for a new build")
        // Updates must name the installed version set above, not the build's default.
        click("Updates")
        compose.waitForText("Verieon 2.4 (7) — commit")

        click("Home")
        compose.waitForText("Shortcuts")
        click("Shortcuts")
        compose.waitForText("0 of 6 slots used.")
        // The first Add button fills one slot, so the count goes from "0 of 6" to "1 of 6".
        compose.onAllNodes(hasContentDescription("Add")).onFirst().performClick()
        compose.waitForText("1 of 6 slots used.")
        // The stored shortcuts are compared as (kind, id) pairs, and exactly one must be saved.
        val saved = runBlocking { AppHarness.graph.preferencesStore().homeShortcuts.first() }
        assertEquals(listOf(ShortcutKind.BROWSE to "FEmusic_charts"), saved.map { it.kind to it.id })
    }
}
