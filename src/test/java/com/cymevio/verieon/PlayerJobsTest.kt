package com.cymevio.verieon

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ActivityScenario
import com.cymevio.verieon.AppHarness.waitForText
import com.cymevio.verieon.domain.player.AlarmReceiver
import com.cymevio.verieon.domain.player.AlarmScheduler
import com.cymevio.verieon.domain.player.PlaybackService
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.domain.player.SleepTimerDuration
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.stubs.StandIns
import com.cymevio.verieon.ui.common.SongMenuViewModel
import com.cymevio.verieon.ui.player.LyricsStatus
import com.cymevio.verieon.ui.player.LyricsViewModel
import com.cymevio.verieon.ui.player.PlayerViewModel
import com.cymevio.verieon.ui.playlist.PlaylistViewModel
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The now-playing and background jobs, driven through MainActivity's view models against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var standIns: StandIns
    private lateinit var scenario: ActivityScenario<MainActivity>
    private val player: PlayerManager get() = AppHarness.graph.playerManager()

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

    private inline fun <reified T : ViewModel> vm(): T {
        lateinit var model: T
        scenario.onActivity { model = ViewModelProvider(it)[T::class.java] }
        return model
    }

    /** Waits while the main looper (and the clock the player reads) moves on. */
    private fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) = compose.waitUntil(timeoutMs) {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS)
        condition()
    }

    /** Plays the stand-in playlist "Focus Flow" (Paper Moon, Lanterns, Night Light) from its first track. */
    private fun playFocusFlow() {
        val playlists = vm<PlaylistViewModel>()
        playlists.loadYtPlaylist("VLPLstandinFocusFlow")
        waitFor { playlists.ytPlaylist.value?.tracks?.size == 3 }
        playlists.playAll(playlists.ytPlaylist.value!!.tracks)
        waitFor { player.isPlaying.value && player.currentTrack.value?.videoId == "stndTrack03" }
    }

    private fun ids() = player.queue.value.map { it.videoId }

    @Test
    fun aPlaylistPlaysAsAQueueThatSkipsMovesRemovesRepeatsAndShuffles() {
        playFocusFlow()
        val model = vm<PlayerViewModel>()
        assertEquals(listOf("stndTrack03", "stndTrack05", "stndTrack01"), ids())

        model.next()
        waitFor { player.currentTrack.value?.videoId == "stndTrack05" && player.isPlaying.value }
        model.previous()
        waitFor { player.currentTrack.value?.videoId == "stndTrack03" }
        assertEquals("stndTrack03", player.player.currentMediaItem?.mediaId)

        // Night Light to the front: the playing track stays, one place further on.
        model.moveQueueItem(2, 0)
        assertEquals(listOf("stndTrack01", "stndTrack03", "stndTrack05"), ids())
        assertEquals(1, player.currentIndex.value)
        assertEquals("stndTrack03", player.player.currentMediaItem?.mediaId)
        model.removeQueueItem(2)
        assertEquals(listOf("stndTrack01", "stndTrack03"), ids())
        assertEquals(2, player.player.mediaItemCount)
        model.next()
        assertEquals("stndTrack03", player.currentTrack.value?.videoId)

        model.cycleRepeatMode()
        assertEquals(RepeatMode.ALL, player.repeatMode.value)
        assertEquals(Player.REPEAT_MODE_ALL, player.player.repeatMode)
        model.next()
        waitFor { player.currentTrack.value?.videoId == "stndTrack01" }
        model.cycleRepeatMode()
        assertEquals(Player.REPEAT_MODE_ONE, player.player.repeatMode)
        model.cycleRepeatMode()
        assertEquals(Player.REPEAT_MODE_OFF, player.player.repeatMode)

        model.toggleShuffle()
        assertTrue(player.shuffleEnabled.value && player.player.shuffleModeEnabled)
    }

    @Test
    fun theMiniPlayerOpensTheNowPlayingSheetWithTheTitle() {
        playFocusFlow()
        compose.waitForText("Paper Moon")
        val before = compose.onAllNodes(hasText("Paper Moon")).fetchSemanticsNodes().size
        compose.onAllNodes(hasText("Paper Moon")).onFirst().performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Paper Moon")).fetchSemanticsNodes().size > before }
        compose.waitForText("Aurelia Vance")
    }

    @Test
    fun theLyricsOfThePlayingTrackLoadSyncedAndTranslateToHindi() {
        playFocusFlow()
        val lyrics = vm<LyricsViewModel>()
        waitFor { lyrics.state.value.status == LyricsStatus.Ready }
        val state = lyrics.state.value
        assertTrue(state.isSynced)
        assertEquals("A paper moon above", state.lines[0].text)
        assertEquals(listOf(0L, 3000L), state.lines.map { it.startMs })
        assertTrue(standIns.requests.any { it.startsWith("lrclib.net/api/") })

        lyrics.requestTranslation("hi")
        waitFor { lyrics.pendingDisclosureTarget.value == "hi" }
        lyrics.confirmDisclosure()
        waitFor { lyrics.state.value.lines.all { it.translated != null } }
        assertTrue(lyrics.state.value.lines[0].translated!!.contains("चाँद"))
        assertTrue(lyrics.state.value.translationEnabled)
    }

    @Test
    fun anABLoopJumpsBackToPointA() {
        playFocusFlow()
        val model = vm<PlayerViewModel>()
        waitFor { player.positionMs.value >= 500 }
        model.setLoopPointA()
        val a = player.abLoop.value.pointA!!
        waitFor { player.positionMs.value >= a + 1_500 }
        model.setLoopPointB()
        val b = player.abLoop.value.pointB!!
        assertTrue(player.abLoop.value.isActive)
        // Past B the poller seeks back to A, so the position falls below B again while still playing.
        var reachedB = false
        waitFor { if (player.positionMs.value >= b) reachedB = true; reachedB && player.positionMs.value < b && player.isPlaying.value }
        assertTrue(player.positionMs.value >= a)
        model.clearLoop()
        assertFalse(player.abLoop.value.isActive)
    }

    @Test
    fun theSleepTimerStopsAtTheEndOfTheTrackAndAfterItsDuration() {
        playFocusFlow()
        val model = vm<PlayerViewModel>()
        model.startSleepTimer(SleepTimerDuration.END_OF_TRACK)
        waitFor { player.sleepTimerState.value.duration == SleepTimerDuration.END_OF_TRACK }
        waitFor(30_000) { !player.isPlaying.value }
        assertEquals(SleepTimerDuration.OFF, player.sleepTimerState.value.duration)

        // A timed run: fades over its last seconds, then pauses.
        runBlocking { AppHarness.graph.preferencesStore().setFadeOutSeconds(30) }
        model.togglePlayPause()
        waitFor { player.isPlaying.value }
        model.cycleRepeatMode()
        model.cycleRepeatMode()
        model.startSleepTimer(SleepTimerDuration.MIN_15)
        waitFor { player.sleepTimerState.value.duration == SleepTimerDuration.MIN_15 }
        ShadowLooper.idleMainLooper(Duration.ofMinutes(15).minusSeconds(10))
        waitFor { player.sleepTimerState.value.isFading }
        assertTrue(player.player.volume < 1f)
        waitFor(30_000) { player.sleepTimerState.value.duration == SleepTimerDuration.OFF }
        assertFalse(player.player.isPlaying)
        assertEquals(1f, player.player.volume)
    }

    @Test
    fun theEqualiserSwitchesOnAndKeepsItsPreset() {
        playFocusFlow()
        val model = vm<PlayerViewModel>()
        model.setEqEnabled(true)
        model.applyEqPreset("bass")
        val prefs = AppHarness.graph.preferencesStore()
        waitFor { runBlocking { prefs.eqEnabled.first() && prefs.eqPreset.first() == "bass" } }
        assertTrue(model.eqSupported.value)
        assertTrue(model.eqBands.value.first().levelMillibels > 0)
        model.setEqEnabled(false)
        waitFor { runBlocking { !prefs.eqEnabled.first() } }
        assertEquals("bass", runBlocking { prefs.eqPreset.first() })
    }

    @Test
    fun anAlarmIsScheduledFiresWithMusicAndSnoozesOrStops() {
        playFocusFlow()
        vm<PlayerViewModel>().togglePlayPause()
        waitFor { !player.isPlaying.value }
        val model = vm<PlayerViewModel>()
        model.setAlarm(enabled = true, hour = 6, minute = 30, repeatDaily = false)
        val alarms = shadowOf(AppHarness.app.getSystemService(AlarmManager::class.java))
        waitFor { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        val scheduler = AppHarness.graph.alarmScheduler()
        assertEquals(scheduler.nextTriggerMs(6, 30), alarm.triggerAtTime)
        assertEquals(AlarmReceiver.ACTION_ALARM_FIRE, shadowOf(alarm.operation).savedIntent.action)

        alarms.fireAlarm(alarm)
        val notifications = shadowOf(AppHarness.app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.getNotification(ALARM_ID) != null && player.isPlaying.value }
        val posted = notifications.getNotification(ALARM_ID)!!
        assertEquals(listOf("Play", "Snooze", "Stop"), posted.actions.map { it.title.toString() })

        // Snooze: quiet, notification gone, the alarm again in ten minutes.
        val now = System.currentTimeMillis()
        posted.actions[1].actionIntent.send()
        waitFor { notifications.getNotification(ALARM_ID) == null && !player.isPlaying.value }
        val snoozed = alarms.peekNextScheduledAlarm()!!
        assertTrue(snoozed.triggerAtTime - now in 9 * 60_000L..11 * 60_000L)

        // Stop: the one-shot alarm is off and nothing stays scheduled.
        posted.actions[2].actionIntent.send()
        waitFor { runBlocking { !AppHarness.graph.preferencesStore().alarmEnabled.first() } }
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun playbackStartsTheMediaSessionServiceWhoseLibraryListsTheDownloads() {
        playFocusFlow()
        val started = shadowOf(AppHarness.app).nextStartedService
        assertEquals(PlaybackService::class.java.name, started?.component?.className)

        val songMenu = vm<SongMenuViewModel>()
        songMenu.downloadAction(player.currentTrack.value!!, null)
        waitFor(30_000) { runBlocking { songMenu.downloadState("stndTrack03").first() }?.status == DownloadStatus.COMPLETED }

        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        val component = ComponentName(AppHarness.app, PlaybackService::class.java)
        shadowOf(AppHarness.app).setComponentNameAndServiceForBindService(
            component, service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)),
        )
        val connecting = MediaBrowser.Builder(AppHarness.app, SessionToken(AppHarness.app, component)).buildAsync()
        waitFor { connecting.isDone }
        val browser = connecting.get()
        assertEquals("stndTrack03", browser.currentMediaItem?.mediaId)
        val root = browser.getLibraryRoot(null)
        waitFor { root.isDone }
        assertEquals("octave_root", root.get().value!!.mediaId)
        val downloads = browser.getChildren("octave_downloads", 0, 50, null)
        waitFor { downloads.isDone }
        assertEquals(listOf("Paper Moon"), downloads.get().value!!.map { it.mediaMetadata.title.toString() })
        browser.release()
        assertNotNull(service)
    }

    private companion object {
        const val ALARM_ID = 2601
    }
}
