package com.cymevio.verieon

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.cymevio.verieon.AppHarness.waitForText
import com.cymevio.verieon.stubs.StandIns
import com.cymevio.verieon.ui.MainViewModel
import com.cymevio.verieon.ui.common.SongMenuViewModel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The browsing jobs as a user walks them from Home and Search: artist, album, remote playlist, moods, charts, search. */
@RunWith(RobolectricTestRunner::class)
// A phone-sized screen: on Robolectric's default 320x470 one, shelf cards lie under the bottom bar.
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class BrowseJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var standIns: StandIns
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * This is a getter, so the graph is looked up at each use, after setup has run.
     */
    private val player get() = AppHarness.graph.playerManager()

    @Before
    fun launch() {
        standIns = StandIns.start()
        AppHarness.useStandIns(standIns)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        see("Library")
        compose.waitForIdle()
        // Not now is clicked only when it exists, so launches without the prompt still pass.
        if (compose.onAllNodes(hasText("Not now")).fetchSemanticsNodes().isNotEmpty()) {
            compose.onNode(hasText("Not now")).performClick()
        }
    }

    @After
    fun stop() {
        scenario.close()
        standIns.close()
    }

    private fun see(text: String) = compose.waitForText(text)

    /**
     * Waits up to 20 seconds until no node carries the text; it is used after a tab switch to show
     * that the old results left.
     */
    private fun gone(text: String) = compose.waitUntil(20_000) { compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isEmpty() }

    /** Clicks the first node showing exactly [text] that is laid out on screen, once there is one. */
    private fun click(text: String) {
        compose.waitUntil(20_000) { shown(text) >= 0 }
        // The index is looked up again at click time, because the node list may have changed
        // during the wait.
        compose.onAllNodes(hasText(text))[shown(text)].performClick()
    }

    /**
     * Gives the index of the first matching node with positive height, or -1 when none is laid
     * out. Nodes of zero height are in the tree but not on screen.
     */
    private fun shown(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().indexOfFirst { it.boundsInRoot.height > 0f }

    /** Scrolls the screen's list (the first lazy list in the tree) until [text] shows, then clicks it. */
    private fun scrollAndClick(text: String) {
        val list = compose.onAllNodes(hasScrollToIndexAction()).onFirst()
        compose.waitUntil(20_000) {
            // performScrollToNode throws while the list has not loaded the item, so failures are
            // ignored. A swipe up then brings more of the list in before the next poll.
            runCatching { list.performScrollToNode(hasText(text)) }
            (shown(text) >= 0).also { if (!it) list.performTouchInput { swipeUp() } }
        }
        click(text)
    }

    private fun waitForTrack(videoId: String) = compose.waitUntil(20_000) { player.currentTrack.value?.videoId == videoId }

    /** Playing opens the full player over the page; the user closes it again. */
    private fun closePlayer() {
        // Collapses the sheet through MainViewModel instead of a gesture, then waits for the UI to
        // settle.
        scenario.onActivity { ViewModelProvider(it)[MainViewModel::class.java].playerSheetState.collapse() }
        compose.waitForIdle()
    }

    private fun field(): SemanticsNodeInteraction = compose.onNode(hasSetTextAction())

    @Test
    fun anArtistFromHomeOpensItsAlbumWhichPlaysAndDownloads() {
        scrollAndClick("Kiran Mehta")
        see("Top songs")
        see("Monsoon Letter")
        scrollAndClick("Monsoon Letters")
        see("Download all")
        see("City of Stars")
        click("Play all")
        waitForTrack("stndTrack06")
        // Play all queues the album's two tracks in order and starts the first.
        assertEquals(listOf("stndTrack06", "stndTrack07"), player.queue.value.map { it.videoId })
        closePlayer()
        click("City of Stars")
        waitForTrack("stndTrack07")
        closePlayer()
        click("Download all")
        lateinit var songMenu: SongMenuViewModel
        scenario.onActivity { songMenu = ViewModelProvider(it)[SongMenuViewModel::class.java] }
        compose.waitUntil(20_000) {
            listOf("stndTrack06", "stndTrack07").all { runBlocking { songMenu.downloadState(it).first() } != null }
        }
    }

    @Test
    fun anArtistPageThatFailsToLoadShowsItsErrorAndRetries() {
        see("TOP ARTISTS")
        standIns.close()
        scrollAndClick("Kiran Mehta")
        see("Could not load this artist")
        // A fresh instance is started and the settings are pointed at it again, since the proxy
        // holds the host and port of whichever instance was passed to useStandIns.
        standIns = StandIns.start()
        AppHarness.useStandIns(standIns)
        click("Retry")
        see("Top songs")
    }

    @Test
    fun aCommunityPlaylistFromHomeShowsItsTracksAndPlays() {
        scrollAndClick("Focus Flow")
        see("Paper Moon")
        see("Night Light")
        click("Play all")
        waitForTrack("stndTrack03")
        assertEquals(listOf("stndTrack03", "stndTrack05", "stndTrack01"), player.queue.value.map { it.videoId })
    }

    @Test
    fun aMoodOpensItsBrowsePageWhoseSongsPlay() {
        scrollAndClick("All moods & genres")
        see("Workout")
        click("Workout")
        see("Workout songs")
        see("City of Stars")
        click("City of Stars")
        waitForTrack("stndTrack07")
    }

    @Test
    fun homeOpensTheFullChartsAndTheNewReleases() {
        scrollAndClick("See all")
        see("Top artists")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        scrollAndClick("Browse all new releases")
        see("New albums & singles")
        click("Monsoon Letters")
        see("Monsoon Letter")
    }

    @Test
    fun searchSuggestsListsTabsKeepsRecentsAndFindsALyricLine() {
        click("Search")
        field().performTextInput("lant")
        see("Suggestions")
        // Picking the suggestion runs a search for that term, which later shows under recent
        // searches.
        click("lanterns")
        see("Run to the River")
        click("Songs")
        gone("Focus Flow")
        see("Run to the River")
        click("Artists")
        gone("Run to the River")
        see("North Harbour")
        click("Albums")
        // Rows labelled Artist disappear on the Albums tab, which marks that the switch happened.
        gone("Artist")
        see("Lanterns")
        click("Playlists")
        gone("Lanterns")
        see("Focus Flow")
        // The All tab may sit off screen in its row, so it is scrolled into view before the click.
        compose.onAllNodes(hasText("All")).onFirst().performScrollTo().performClick()
        click("Play all")
        // Play all from the All tab queues tracks 04 and 05; the wait compares the whole queue.
        compose.waitUntil(20_000) { player.queue.value.map { it.videoId } == listOf("stndTrack04", "stndTrack05") }
        closePlayer()
        field().performTextClearance()
        field().performTextInput("xylophone")
        field().performImeAction()
        see("No results for")

        // An empty field shows recent searches, which still hold lanterns from the earlier
        // suggestion.
        field().performTextClearance()
        see("Recent searches")
        see("lanterns")

        field().performTextInput("carry me home again")
        // Lyric search is offered for the typed line, and its results are marked Lyric:.
        click("Search by lyric")
        see("Lyric:")
        click("Songs")
        see("Glass Harbour")
        click("Glass Harbour")
        waitForTrack("stndTrack02")
    }
}
