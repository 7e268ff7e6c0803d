/*
 * Checks playback features by calling MainActivity's view models and reading the shared
 * PlayerManager from AppHarness.graph. The features are queue edits, repeat and shuffle, the mini
 * player, the deck skin's flicks, lyrics and translation, the A–B loop, the sleep timer, the
 * equaliser, alarms and the media library service. Each test starts StandIns, registers it with
 * AppHarness, launches the activity and dismisses the optional "Not now" prompt; @After closes
 * both. The player runs in real time while Robolectric's main looper does not, so waitFor advances
 * the looper by the real time that has passed on each poll. Most tests call playFocusFlow and then
 * hold, so every step starts from a paused player at position 0 of the first track. A failed wait
 * reports the player's whole state.
 */
package com.cymevio.verieon

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import androidx.compose.ui.test.swipeUp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.Player
import androidx.media3.session.MediaBrowser
import androidx.media3.session.MediaLibraryService
import androidx.media3.session.SessionToken
import androidx.test.core.app.ActivityScenario
import com.cymevio.verieon.AppHarness.waitForText
import com.cymevio.verieon.domain.player.AlarmReceiver
import com.cymevio.verieon.domain.player.PlaybackService
import com.cymevio.verieon.domain.player.PlayerManager
import com.cymevio.verieon.domain.player.RepeatMode
import com.cymevio.verieon.domain.player.SleepTimerDuration
import com.cymevio.verieon.model.DownloadStatus
import com.cymevio.verieon.stubs.StandIns
import com.cymevio.verieon.ui.MainViewModel
import com.cymevio.verieon.ui.common.SongMenuViewModel
import com.cymevio.verieon.ui.player.LyricsStatus
import com.cymevio.verieon.ui.player.LyricsViewModel
import com.cymevio.verieon.ui.player.PlayerViewModel
import com.cymevio.verieon.ui.playlist.PlaylistViewModel
import com.cymevio.verieon.ui.skin.SkinRegistry
import java.time.Duration
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

/** The now-playing and background jobs, driven through MainActivity's view models against the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PlayerJobsTest {
    /**
     * An empty compose rule: the activity comes from ActivityScenario, not from the rule.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var standIns: StandIns
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * A getter rather than a stored value, so the player is read from the graph that AppHarness
     * holds now.
     */
    private val player: PlayerManager get() = AppHarness.graph.playerManager()

    @Before
    fun launch() {
        standIns = StandIns.start()
        AppHarness.useStandIns(standIns)
        // The launch comes after useStandIns, so the activity's graph talks to this test's
        // StandIns.
        scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForText("Library")
        compose.waitForIdle()
        if (compose.onAllNodes(hasText("Not now")).fetchSemanticsNodes().isNotEmpty()) {
            compose.onNode(hasText("Not now")).performClick()
        }
    }

    @After
    fun stop() {
        // The scenario closes before StandIns stops, so the app makes no calls to a stopped
        // server.
        scenario.close()
        standIns.close()
    }

    /**
     * Returns the activity's own instance through onActivity, which runs synchronously, so model
     * is set before the return.
     */
    private inline fun <reified T : ViewModel> vm(): T {
        lateinit var model: T
        scenario.onActivity { model = ViewModelProvider(it)[T::class.java] }
        return model
    }

    /**
     * The real time of the previous poll. It is shared between polls of one waitFor to size the
     * next advance of the looper.
     */
    private var lastIdle = System.nanoTime()

    /** Waits while the main looper's clock keeps pace with the player, which plays in real time. */
    private fun waitFor(timeoutMs: Long = 20_000, condition: () -> Boolean) = try {
        // Reset at the start of each wait, so time spent between waits isn't replayed all at once.
        lastIdle = System.nanoTime()
        compose.waitUntil(timeoutMs) {
            val now = System.nanoTime()
            // Advances the looper by the real milliseconds since the last poll, kept within
            // 10..200. For example, 350 ms elapsed advances 200 ms, and 3 ms advances 10 ms.
            ShadowLooper.idleMainLooper(((now - lastIdle) / 1_000_000).coerceIn(10, 200), TimeUnit.MILLISECONDS)
            lastIdle = now
            condition()
        }
    } catch (e: Throwable) {
        // Any failure, the waitUntil timeout included, is rethrown with the track, play flag,
        // error, queue, index, the underlying player's state, current item, item count, position
        // and timer. The original exception is kept as the cause.
        throw AssertionError("player: track=${player.currentTrack.value?.videoId} playing=${player.isPlaying.value} " +
            "error=${player.error.value} queue=${ids()} index=${player.currentIndex.value} state=${player.player.playbackState} " +
            "item=${player.player.currentMediaItem?.mediaId} items=${player.player.mediaItemCount} pos=${player.positionMs.value} " +
            "timer=${player.sleepTimerState.value}", e)
    }

    /** Plays the stand-in playlist "Focus Flow" (Paper Moon, Lanterns, Night Light) from its first track. */
    private fun playFocusFlow() {
        val playlists = vm<PlaylistViewModel>()
        // Loads the playlist by its browse id and waits until all three of its tracks have
        // arrived.
        playlists.loadYtPlaylist("VLPLstandinFocusFlow")
        waitFor { playlists.ytPlaylist.value?.tracks?.size == 3 }
        // Starts the whole list from its first track, so Paper Moon plays first.
        playlists.playAll(playlists.ytPlaylist.value!!.tracks)
        // On a busy machine the stand-in audio may play the whole queue out before a check sees it.
        waitFor { player.isPlaying.value && player.currentTrack.value?.videoId == "stndTrack03" || player.player.playbackState == Player.STATE_ENDED }
    }

    /**
     * Holds playback still at the start of Paper Moon: the stand-in audio plays out far faster than
     * Robolectric's clock moves, so steps that hang on a track or a position are taken on a paused player
     * (and away from the last 500 ms, where the sleep timer's poller would end an End-of-track timer at once).
     */
    private fun hold() {
        // Pauses, then seeks to position 0 of item 0. The wait confirms that the pause and the
        // first track both show in PlayerManager's flows.
        player.player.pause()
        player.player.seekTo(0, 0)
        waitFor { !player.isPlaying.value && player.currentTrack.value?.videoId == "stndTrack03" }
    }

    /**
     * The queue as videoIds, used by the assertions and by the failure report.
     */
    private fun ids() = player.queue.value.map { it.videoId }

    @Test
    fun aPlaylistPlaysAsAQueueThatSkipsMovesRemovesRepeatsAndShuffles() {
        playFocusFlow()
        hold()
        val model = vm<PlayerViewModel>()
        // The queue starts in playlist order: Paper Moon, Lanterns, Night Light.
        assertEquals(listOf("stndTrack03", "stndTrack05", "stndTrack01"), ids())

        model.next()
        waitFor { player.currentTrack.value?.videoId == "stndTrack05" }
        // The saved queue follows, so a restart brings back this song.
        waitFor { runBlocking { player.queuePersistence.load() }?.index == 1 }
        // After next has moved to Lanterns and the saved queue has caught up to index 1, previous
        // returns to Paper Moon.
        model.previous()
        waitFor { player.currentTrack.value?.videoId == "stndTrack03" }
        // A song already queued is not queued twice (the queue sheet keys its rows by videoId).
        vm<SongMenuViewModel>().run { enqueue(player.queue.value[2]); enqueueNext(player.queue.value[2]) }
        // Neither enqueue nor enqueueNext adds Night Light, which is already at index 2, so both
        // the queue and the playing item stay unchanged.
        assertEquals(listOf("stndTrack03", "stndTrack05", "stndTrack01"), ids())
        assertEquals("stndTrack03", player.player.currentMediaItem?.mediaId)

        // Night Light to the front: the playing track stays, one place further on.
        model.moveQueueItem(2, 0)
        assertEquals(listOf("stndTrack01", "stndTrack03", "stndTrack05"), ids())
        assertEquals(1, player.currentIndex.value)
        assertEquals("stndTrack03", player.player.currentMediaItem?.mediaId)
        // Removing index 2 drops Lanterns. mediaItemCount shows the underlying player lost the
        // item too, not only the queue flow.
        model.removeQueueItem(2)
        assertEquals(listOf("stndTrack01", "stndTrack03"), ids())
        assertEquals(2, player.player.mediaItemCount)
        // With repeat off, next on the last item leaves Paper Moon playing.
        model.next()
        assertEquals("stndTrack03", player.currentTrack.value?.videoId)

        // Each cycleRepeatMode steps OFF to ALL to ONE to OFF, and each step is mirrored in the
        // underlying player's repeatMode.
        model.cycleRepeatMode()
        assertEquals(RepeatMode.ALL, player.repeatMode.value)
        assertEquals(Player.REPEAT_MODE_ALL, player.player.repeatMode)
        // With repeat ALL, next from the last item wraps around to Night Light at index 0.
        model.next()
        waitFor { player.currentTrack.value?.videoId == "stndTrack01" }
        model.cycleRepeatMode()
        assertEquals(Player.REPEAT_MODE_ONE, player.player.repeatMode)
        model.cycleRepeatMode()
        assertEquals(Player.REPEAT_MODE_OFF, player.player.repeatMode)

        model.toggleShuffle()
        // Shuffle must be on both in PlayerManager's flow and in the underlying player.
        assertTrue(player.shuffleEnabled.value && player.player.shuffleModeEnabled)
    }

    @Test
    fun theMiniPlayerOpensTheNowPlayingSheetWithTheTitle() {
        playFocusFlow()
        hold()
        compose.waitForText("Paper Moon")
        // Counts the Paper Moon nodes before the click. Opening the sheet adds more nodes with the
        // same title, and that is how the wait detects it.
        val before = compose.onAllNodes(hasText("Paper Moon")).fetchSemanticsNodes().size
        compose.onAllNodes(hasText("Paper Moon")).onFirst().performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Paper Moon")).fetchSemanticsNodes().size > before }
        compose.waitForText("NOW PLAYING")
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun theDeckFanFlicksActOnTheTrackItShowsAfterTheTrackChanges() {
        val main = vm<MainViewModel>()
        // setSkin runs on the main thread through onActivity, before playback starts.
        scenario.onActivity { main.setSkin(SkinRegistry.allSkins.first { it.key == "deck" }) }
        playFocusFlow()
        hold()
        // Opens the player sheet from its state so the deck skin's fan of artwork is composed.
        scenario.onActivity { main.playerSheetState.open() }
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Album artwork for Paper Moon")).fetchSemanticsNodes().isNotEmpty() }
        // A left swipe on Paper Moon's card skips to Lanterns. The upward swipe then has to act on
        // Lanterns, the card now shown, as the toast text and isLiked confirm.
        compose.onAllNodes(hasContentDescription("Album artwork for Paper Moon")).onFirst().performTouchInput { swipeLeft() }
        waitFor { player.currentTrack.value?.videoId == "stndTrack05" }
        compose.waitUntil(10_000) { compose.onAllNodes(hasContentDescription("Album artwork for Lanterns")).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasContentDescription("Album artwork for Lanterns")).onFirst().performTouchInput { swipeUp() }
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("Liked") == true }
        assertEquals("Liked Lanterns", ShadowToast.getTextOfLatestToast())
        waitFor { vm<PlayerViewModel>().isLiked.value }
    }

    @Test
    fun theLyricsOfThePlayingTrackLoadSyncedAndTranslateToHindi() {
        playFocusFlow()
        hold()
        val lyrics = vm<LyricsViewModel>()
        // Polls until the lyrics for the held track reach Ready, then reads one snapshot of the
        // state.
        waitFor { lyrics.state.value.status == LyricsStatus.Ready }
        val state = lyrics.state.value
        assertTrue(state.isSynced)
        assertEquals("A paper moon above", state.lines[0].text)
        // The lines are synced, starting at 0 ms and 3000 ms, and StandIns must have seen a
        // request on the lrclib API path.
        assertEquals(listOf(0L, 3000L), state.lines.map { it.startMs })
        assertTrue(standIns.requests.any { it.startsWith("lrclib.net/api/") })

        // Translation passes through a disclosure step. Asking for "hi" only sets the pending
        // target, and confirmDisclosure is what fills in every line's translated text.
        lyrics.requestTranslation("hi")
        waitFor { lyrics.pendingDisclosureTarget.value == "hi" }
        lyrics.confirmDisclosure()
        waitFor { lyrics.state.value.lines.all { it.translated != null } }
        // The first line's translation must contain the expected Devanagari text, and translation
        // must be marked on.
        assertTrue(lyrics.state.value.lines[0].translated!!.contains("चाँद"))
        assertTrue(lyrics.state.value.translationEnabled)
    }

    @Test
    fun anABLoopJumpsBackToPointA() {
        playFocusFlow()
        hold()
        val model = vm<PlayerViewModel>()
        // Point A is set at the 1000 ms position and point B at the 3000 ms position, each taken
        // from the preceding seek.
        model.seekTo(1_000)
        model.setLoopPointA()
        model.seekTo(3_000)
        model.setLoopPointB()
        assertEquals(1_000L to 3_000L, player.abLoop.value.let { it.pointA to it.pointB })
        // Past B, the next position poll returns to A.
        model.seekTo(3_200)
        waitFor { player.positionMs.value == 1_000L }
        assertEquals(1_000L, player.player.currentPosition)
        // The loop belongs to Paper Moon: cleared on a track change, and by hand.
        model.next()
        waitFor { player.currentTrack.value?.videoId == "stndTrack05" }
        assertFalse(player.abLoop.value.isActive)
        model.setLoopPointA()
        model.clearLoop()
        assertNull(player.abLoop.value.pointA)
    }

    @Test
    @Config(instrumentedPackages = ["com.cymevio.verieon.domain.player.SleepTimer"]) // its clock is Robolectric's
    fun theSleepTimerStopsAtTheEndOfTheTrackAndAfterItsDuration() {
        playFocusFlow()
        hold()
        val model = vm<PlayerViewModel>()
        // END_OF_TRACK is set while paused. Resuming at 5800 ms lets playback reach the track's
        // end, where the timer turns OFF and pauses.
        model.startSleepTimer(SleepTimerDuration.END_OF_TRACK)
        waitFor { player.sleepTimerState.value.duration == SleepTimerDuration.END_OF_TRACK }
        model.seekTo(5_800)
        model.togglePlayPause()
        waitFor { player.sleepTimerState.value.duration == SleepTimerDuration.OFF && !player.isPlaying.value }
        // Paused as Paper Moon ended, not at the end of the queue.
        assertTrue(player.currentTrack.value?.videoId in setOf("stndTrack03", "stndTrack05"))

        // A timed run (on repeat, so it would play on): fades over its last 30 s, then pauses.
        runBlocking { AppHarness.graph.preferencesStore().setFadeOutSeconds(30) }
        // Two cycles from OFF give repeat ONE, so without the timer the track would keep playing.
        model.cycleRepeatMode()
        model.cycleRepeatMode()
        model.togglePlayPause()
        waitFor { player.isPlaying.value }
        model.startSleepTimer(SleepTimerDuration.MIN_15)
        waitFor { player.sleepTimerState.value.duration == SleepTimerDuration.MIN_15 }
        // Jumps the looper to 10 s before the 15-minute mark, inside the 30-second fade window, so
        // the timer must report fading and a volume below 1.
        ShadowLooper.idleMainLooper(Duration.ofMinutes(15).minusSeconds(10).toMillis(), TimeUnit.MILLISECONDS)
        waitFor { player.sleepTimerState.value.isFading }
        assertTrue(player.player.volume < 1f)
        // At the end the timer turns OFF, playback stops and the volume is back at 1.
        waitFor(30_000) { player.sleepTimerState.value.duration == SleepTimerDuration.OFF }
        assertFalse(player.player.isPlaying)
        assertEquals(1f, player.player.volume)
    }

    @Test
    fun theEqualiserSwitchesOnKeepsItsPresetAndRemembersOneForASong() {
        playFocusFlow()
        hold()
        val model = vm<PlayerViewModel>()
        val prefs = AppHarness.graph.preferencesStore()
        // Turning the equaliser on and choosing "bass" must both reach the stored settings.
        model.setEqEnabled(true)
        model.applyEqPreset("bass")
        waitFor { runBlocking { prefs.eqEnabled.first() && prefs.eqPreset.first() == "bass" } }
        // Switching the equaliser off keeps the stored preset, "bass".
        model.setEqEnabled(false)
        waitFor { runBlocking { !prefs.eqEnabled.first() } }
        assertEquals("bass", runBlocking { prefs.eqPreset.first() })

        // Paper Moon keeps "bass" for itself; Lanterns changes only the global preset.
        model.setRememberEqForSong(true)
        waitFor { model.rememberEqForSong.value }
        model.next()
        waitFor { player.currentTrack.value?.videoId == "stndTrack05" && !model.rememberEqForSong.value }
        model.applyEqPreset("treble")
        model.previous()
        waitFor { player.currentTrack.value?.videoId == "stndTrack03" && model.rememberEqForSong.value }
        assertEquals("bass", model.eqPreset.value)
        waitFor { runBlocking { prefs.eqPreset.first() } == "treble" }
    }

    @Test
    fun anAlarmIsScheduledRearmedAfterBootFiresWithMusicAndSnoozesOrStops() {
        playFocusFlow()
        hold()
        val model = vm<PlayerViewModel>()
        // A one-shot alarm at 6:30. The system alarm must match the scheduler's own
        // nextTriggerMs(6, 30) and carry ACTION_ALARM_FIRE.
        model.setAlarm(enabled = true, hour = 6, minute = 30, repeatDaily = false)
        val alarms = shadowOf(AppHarness.app.getSystemService(AlarmManager::class.java))
        waitFor { alarms.peekNextScheduledAlarm() != null }
        val alarm = alarms.peekNextScheduledAlarm()!!
        val scheduler = AppHarness.graph.alarmScheduler()
        assertEquals(scheduler.nextTriggerMs(6, 30), alarm.triggerAtTime)
        assertEquals(AlarmReceiver.ACTION_ALARM_FIRE, shadowOf(alarm.operation).savedIntent.action)

        // A reboot forgets alarms: the boot broadcast re-arms it from the settings.
        AppHarness.app.getSystemService(AlarmManager::class.java)!!.cancel(alarm.operation!!)
        // Once the alarm is cancelled nothing is scheduled, and the boot broadcast must re-arm the
        // same trigger time from the stored settings.
        assertNull(alarms.peekNextScheduledAlarm())
        AppHarness.app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(AppHarness.app.packageName))
        waitFor { alarms.peekNextScheduledAlarm()?.triggerAtTime == alarm.triggerAtTime }

        // Firing the alarm must post the alarm notification and make the player ready to play.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        val notifications = shadowOf(AppHarness.app.getSystemService(NotificationManager::class.java))
        waitFor { notifications.getNotification(ALARM_ID) != null && player.player.playWhenReady }
        val posted = notifications.getNotification(ALARM_ID)!!
        // The notification offers three actions in this order: Play, Snooze, Stop.
        assertEquals(listOf("Play", "Snooze", "Stop"), posted.actions.map { it.title.toString() })

        // Snooze: quiet, notification gone, the alarm again in ten minutes.
        val now = System.currentTimeMillis()
        // Action 1 is Snooze. The accepted 9-to-11-minute window from the time taken just before
        // it absorbs delays between the reading and the scheduling.
        posted.actions[1].actionIntent.send()
        waitFor { notifications.getNotification(ALARM_ID) == null && !player.isPlaying.value }
        val snoozed = alarms.peekNextScheduledAlarm()!!
        assertTrue(snoozed.triggerAtTime - now in 9 * 60_000L..11 * 60_000L)

        // Stop: the one-shot alarm is off and nothing stays scheduled.
        posted.actions[2].actionIntent.send()
        // Action 2, Stop, turns the stored alarm off, and for a one-shot alarm nothing stays
        // scheduled.
        waitFor { runBlocking { !AppHarness.graph.preferencesStore().alarmEnabled.first() } }
        assertNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun playbackStartsTheMediaSessionServiceWhoseLibraryListsTheDownloads() {
        playFocusFlow()
        // Starting playback must have started PlaybackService; nextStartedService reads the next
        // recorded service start.
        val started = shadowOf(AppHarness.app).nextStartedService
        assertEquals(PlaybackService::class.java.name, started?.component?.className)
        hold()

        val songMenu = vm<SongMenuViewModel>()
        // Paper Moon is downloaded so that the library's downloads node has one child to list.
        songMenu.downloadAction(player.currentTrack.value!!, null)
        waitFor(30_000) { runBlocking { songMenu.downloadState("stndTrack03").first() }?.status == DownloadStatus.COMPLETED }

        // Builds the service in Robolectric and registers its binder for the component, so the
        // MediaBrowser's bind reaches this instance.
        val service = Robolectric.buildService(PlaybackService::class.java).create().get()
        val component = ComponentName(AppHarness.app, PlaybackService::class.java)
        shadowOf(AppHarness.app).setComponentNameAndServiceForBindService(
            component, service.onBind(Intent(MediaLibraryService.SERVICE_INTERFACE)),
        )
        // Connecting is asynchronous, and each future is awaited with waitFor because it completes
        // on the main looper.
        val connecting = MediaBrowser.Builder(AppHarness.app, SessionToken(AppHarness.app, component)).buildAsync()
        waitFor { connecting.isDone }
        val browser = connecting.get()
        // The session must expose the same current item as PlayerManager.
        assertEquals(player.currentTrack.value?.videoId, browser.currentMediaItem?.mediaId)
        val root = browser.getLibraryRoot(null)
        waitFor { root.isDone }
        // The root id is "octave_root", and asking "octave_downloads" for up to 50 children must
        // list only Paper Moon.
        assertEquals("octave_root", root.get().value!!.mediaId)
        val downloads = browser.getChildren("octave_downloads", 0, 50, null)
        waitFor { downloads.isDone }
        assertEquals(listOf("Paper Moon"), downloads.get().value!!.map { it.mediaMetadata.title.toString() })
        browser.release()
    }

    private companion object {
        /**
         * The id under which the alarm notification is looked up in NotificationManager.
         */
        const val ALARM_ID = 2601
    }
}
