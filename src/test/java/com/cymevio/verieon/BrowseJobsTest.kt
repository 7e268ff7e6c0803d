package com.cymevio.verieon

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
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

/** The browsing jobs as a user walks them from Home and Search: artist, album, remote playlist, moods, charts, search. */
@RunWith(RobolectricTestRunner::class)
class BrowseJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var standIns: StandIns
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val player get() = AppHarness.graph.playerManager()

    @Before
    fun launch() {
        standIns = StandIns.start()
        AppHarness.useStandIns(standIns)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Library")
        compose.waitForIdle()
        if (compose.onAllNodes(hasText("Not now")).fetchSemanticsNodes().isNotEmpty()) {
            compose.onNode(hasText("Not now")).performClick()
        }
    }

    @After
    fun stop() {
        scenario.close()
        standIns.close()
    }

    private fun click(text: String) = compose.onAllNodes(hasText(text)).onFirst().performClick()

    /** Scrolls the screen's list (the first lazy list in the tree) until [text] shows, then clicks it. */
    private fun scrollAndClick(text: String) {
        compose.onAllNodes(hasScrollToIndexAction()).onFirst().performScrollToNode(hasText(text))
        click(text)
    }

    private fun waitForTrack(videoId: String) = compose.waitUntil(20_000) { player.currentTrack.value?.videoId == videoId }

    /** Playing opens the full player over the page; the user closes it again. */
    private fun closePlayer() {
        scenario.onActivity { ViewModelProvider(it)[MainViewModel::class.java].playerSheetState.collapse() }
        compose.waitForIdle()
    }

    private fun field(): SemanticsNodeInteraction = compose.onNode(hasSetTextAction())

    @Test
    fun anArtistFromHomeOpensItsAlbumWhichPlaysAndDownloads() {
        compose.waitForText("Artists you may like")
        scrollAndClick("Kiran Mehta")
        compose.waitForText("Top songs")
        compose.waitForText("Monsoon Letter")
        scrollAndClick("Monsoon Letters")
        compose.waitForText("Download all")
        compose.waitForText("City of Stars")
        click("Play all")
        waitForTrack("stndTrack06")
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
    fun aCommunityPlaylistFromHomeShowsItsTracksAndPlays() {
        compose.waitForText("Community playlists")
        scrollAndClick("Focus Flow")
        compose.waitForText("Paper Moon")
        compose.waitForText("Night Light")
        click("Play all")
        waitForTrack("stndTrack03")
        assertEquals(listOf("stndTrack03", "stndTrack05", "stndTrack01"), player.queue.value.map { it.videoId })
    }

    @Test
    fun aMoodOpensItsBrowsePageWhoseSongsPlay() {
        compose.waitForText("Quick picks")
        scrollAndClick("All moods & genres")
        compose.waitForText("Workout")
        click("Workout")
        compose.waitForText("Workout songs")
        compose.waitForText("City of Stars")
        click("City of Stars")
        waitForTrack("stndTrack07")
    }

    @Test
    fun homeOpensTheFullChartsAndTheNewReleases() {
        compose.waitForText("Quick picks")
        scrollAndClick("See all")
        compose.waitForText("Top artists")
        assert(standIns.requests.count { it.contains("browse") } > 0)
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.waitForText("Quick picks")
        scrollAndClick("Browse all new releases")
        compose.waitForText("New albums & singles")
        click("Monsoon Letters")
        compose.waitForText("Monsoon Letter")
    }

    @Test
    fun searchSuggestsListsTabsKeepsRecentsAndFindsALyricLine() {
        click("Search")
        field().performTextInput("lant")
        compose.waitForText("Suggestions")
        click("lanterns")
        compose.waitForText("Run to the River")
        click("Artists")
        compose.waitForText("North Harbour")
        click("Albums")
        compose.waitForText("Lanterns")
        click("Playlists")
        compose.waitForText("Focus Flow")
        click("Songs")
        compose.waitForText("Run to the River")

        field().performTextClearance()
        compose.waitForText("Recent searches")
        compose.waitForText("lanterns")

        field().performTextInput("carry me home again")
        click("Search by lyric")
        compose.waitForText("Lyric:")
        compose.waitForText("Glass Harbour")
        click("Glass Harbour")
        waitForTrack("stndTrack02")
    }
}
