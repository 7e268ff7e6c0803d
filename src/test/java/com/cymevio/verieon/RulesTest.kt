/*
 * Each test feeds a literal input, usually a string or hand-built JSON, to one or a few rule
 * helpers and asserts exact outputs, including edge cases such as out-of-range indexes, blank
 * text, duplicates and deadlines. No state is shared between tests. The track helper gives every
 * test the same artist, album and duration, so only ids and titles vary.
 */
package com.cymevio.verieon

import com.cymevio.verieon.data.innertube.ClientConfigParser
import com.cymevio.verieon.data.innertube.ClientExclusions
import com.cymevio.verieon.data.innertube.InnerTubeParsers
import com.cymevio.verieon.domain.library.LibrarySongSort
import com.cymevio.verieon.domain.library.mergeLibrarySongs
import com.cymevio.verieon.domain.library.sortLibrarySongs
import com.cymevio.verieon.domain.lyrics.ToneRules
import com.cymevio.verieon.domain.lyrics.TranslationTone
import com.cymevio.verieon.domain.lyrics.Translator
import com.cymevio.verieon.domain.discovery.HomeShortcuts
import com.cymevio.verieon.domain.downloads.CacheAlerts
import com.cymevio.verieon.domain.player.AbLoopState
import com.cymevio.verieon.domain.player.CompressorMath
import com.cymevio.verieon.domain.player.RecoveryBudget
import com.cymevio.verieon.domain.player.clampRestoredIndex
import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.ShortcutKind
import com.cymevio.verieon.ui.skin.SkinRegistry
import com.cymevio.verieon.domain.player.QueueCodec
import com.cymevio.verieon.domain.player.ShakeMath
import com.cymevio.verieon.domain.player.SleepTimerDuration
import com.cymevio.verieon.domain.player.SleepTimerMath
import com.cymevio.verieon.model.HistoryEntry
import com.cymevio.verieon.model.LikedEntry
import com.cymevio.verieon.model.LrcParser
import com.cymevio.verieon.model.Track
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The pure rules the jobs rest on: lyrics, queue, timer, sensors, audio, library, client config, parsing. */
class RulesTest {
    /**
     * Builds a Track whose title defaults to its id, with a fixed artist, album and 200 as the
     * duration argument.
     */
    private fun track(id: String, title: String = id) = Track(id, title, "Artist", "Album", 200, null)

    @Test
    fun lrcLinesAreSortedRepeatedPerTagAndFollowThePosition() {
        // The title tag, the blank line and the final tag with no text produce no lines. The two
        // tags before chorus produce one line each.
        val lines = LrcParser.parse("[ti:Song]\n[00:12.00][01:30.00]chorus\n[00:05.50]verse\n\n[00:20.00]")
        // Lines come out sorted by start time: 00:05.50 gives 5500 ms and 01:30.00 gives 90000 ms.
        assertEquals(listOf(5500L, 12000L, 90000L), lines.map { it.startMs })
        assertEquals(listOf("verse", "chorus", "chorus"), lines.map { it.text })
        // At 1000 ms the first line has not started yet, so no line is active and the index is -1.
        assertEquals(-1, LrcParser.activeLineIndex(lines, 1000))
        // A start time counts as reached: at exactly 12000 ms the first chorus, index 1, is
        // active.
        assertEquals(1, LrcParser.activeLineIndex(lines, 12000))
        // After the last start time, the last line stays active.
        assertEquals(2, LrcParser.activeLineIndex(lines, 200000))
    }

    @Test
    fun savedQueueRoundTripsAndRejectsBrokenSnapshots() {
        // Index 7 is past the end of the two-track list and the position is negative, so decoding
        // has to repair both.
        val raw = QueueCodec.encode(listOf(track("a"), track("b")), index = 7, positionMs = -4, savedAtMs = 99)
        val saved = QueueCodec.decode(raw)!!
        assertEquals(listOf("a", "b"), saved.tracks.map { it.videoId })
        // The index comes back clamped to the last track, 1, and the position is raised to 0.
        assertEquals(1, saved.index)
        assertEquals(0L, saved.positionMs)
        // A snapshot is rejected whole if any track has a blank videoId, if it has no tracks, or
        // if the text is not JSON.
        assertNull(QueueCodec.decode("""{"tracks":[{"videoId":"a"},{"videoId":""}]}"""))
        assertNull(QueueCodec.decode("""{"tracks":[]}"""))
        assertNull(QueueCodec.decode("not json"))
    }

    @Test
    fun sleepTimerFadesOnlyInItsWindowAndNeverAtEndOfTrack() {
        // With 12 s remaining in a 30 s fade window, the volume is 12000 / 30000 = 0.4, and a
        // shake is armed while fading.
        val fading = SleepTimerMath.compute(SleepTimerDuration.MIN_15, remainingMs = 12_000, fadeOutSeconds = 30)
        assertTrue(fading.isFading)
        assertEquals(0.4f, fading.fadeVolume, 0.001f)
        assertTrue(fading.shakeArmed)
        // At 120 s remaining the timer is outside the 30 s window, so it neither fades nor arms a
        // shake.
        val early = SleepTimerMath.compute(SleepTimerDuration.MIN_15, remainingMs = 120_000, fadeOutSeconds = 30)
        assertFalse(early.isFading || early.shakeArmed)
        // End-of-track mode never fades, even with only 1 s left, and keeps full volume 1.
        val endOfTrack = SleepTimerMath.compute(SleepTimerDuration.END_OF_TRACK, remainingMs = 1_000, fadeOutSeconds = 30)
        assertFalse(endOfTrack.isFading)
        assertEquals(1f, endOfTrack.fadeVolume)
        // A fade length of 0 turns fading off, even with 5 s remaining.
        assertFalse(SleepTimerMath.compute(SleepTimerDuration.MIN_15, 5_000, 0).isFading)
    }

    @Test
    fun shakeNeedsMoreThanGravityAndCompressorOnlyCutsLoudLevels() {
        // Gravity alone, 9.81 on one axis, is not a shake. Adding 8 on each of the other two axes
        // brings the magnitude to about 15, which counts as a shake.
        assertFalse(ShakeMath.isShake(0f, 0f, 9.81f))
        assertTrue(ShakeMath.isShake(8f, 8f, 9.81f))
        // A level exactly at the threshold gets unit gain, while four times the threshold is cut
        // to about 0.354.
        assertEquals(1f, CompressorMath.targetGain(CompressorMath.THRESHOLD_LINEAR))
        assertEquals(0.354f, CompressorMath.targetGain(CompressorMath.THRESHOLD_LINEAR * 4), 0.002f)
    }

    @Test
    fun librarySongsMergeLikedAndPlayedOnceAndSortByPlays() {
        // Song a is both liked and played, and b is only played, so the merge has to fold a into
        // one entry.
        val liked = listOf(LikedEntry(track("a", "Zebra"), likedAt = 10))
        val history = listOf(
            HistoryEntry(track("a", "Zebra"), playCount = 2, playedAt = 30),
            HistoryEntry(track("b", "Apple"), playCount = 5, playedAt = 20),
        )
        val merged = mergeLibrarySongs(liked, history)
        assertEquals(2, merged.size)
        // The merged entry for a keeps its liked time of 10.
        assertEquals(10L, merged.first { it.track.videoId == "a" }.likedAt)
        // Most played puts b, with 5 plays, before a, with 2.
        assertEquals(listOf("b", "a"), sortLibrarySongs(merged, LibrarySongSort.MOST_PLAYED).map { it.track.videoId })
        // Title order compares Apple with Zebra, not the ids.
        assertEquals(listOf("b", "a"), sortLibrarySongs(merged, LibrarySongSort.TITLE_A_Z).map { it.track.videoId })
        // Recently added ranks a, the only liked song, ahead of b.
        assertEquals(listOf("a", "b"), sortLibrarySongs(merged, LibrarySongSort.RECENTLY_ADDED).map { it.track.videoId })
    }

    @Test
    fun clientConfigIsValidatedAndItsSignatureChecked() {
        // A valid client entry. Each rejection case below changes one thing about it.
        val client = """{"name":"WEB_REMIX","version":"1.2","numericId":"67","userAgent":"UA","host":"music.youtube.com"}"""
        val doc = ClientConfigParser.parseDocument("""{"clients":[$client]}""").getOrThrow()
        assertEquals("WEB_REMIX", doc.clients.single().name)
        // Changing only the host to another domain makes parsing fail.
        assertTrue(ClientConfigParser.parseDocument(
            """{"clients":[${client.replace("music.youtube.com", "evil.example")}]}""").isFailure)
        // Listing the same client twice fails, and so does an empty client list.
        assertTrue(ClientConfigParser.parseDocument("""{"clients":[$client,$client]}""").isFailure)
        assertTrue(ClientConfigParser.parseDocument("""{"clients":[]}""").isFailure)

        // A fresh 256-bit EC key pair is made on each run. Its public key is wrapped as PEM text
        // with MIME Base64 lines, the form verifySignature takes.
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(256) }.generateKeyPair()
        val pem = "-----BEGIN PUBLIC KEY-----\n" + Base64.getMimeEncoder().encodeToString(keys.public.encoded) +
            "\n-----END PUBLIC KEY-----"
        val payload = "{\"clients\":[]}".toByteArray()
        // The payload is signed with SHA256withECDSA, and the signature is passed as standard
        // Base64.
        val sig = Signature.getInstance("SHA256withECDSA").run {
            initSign(keys.private); update(payload); Base64.getEncoder().encodeToString(sign())
        }
        assertTrue(ClientConfigParser.verifySignature(payload, sig, pem))
        // Verification fails for altered bytes under the same signature, and for a different
        // Base64 string that this key did not produce.
        assertFalse(ClientConfigParser.verifySignature("tampered".toByteArray(), sig, pem))
        assertFalse(ClientConfigParser.verifySignature(payload, "bm90IGEgc2ln", pem))
    }

    @Test
    fun clientExclusionLastsUntilItsDeadline() {
        val exclusions = ClientExclusions()
        // Exclusions are keyed by videoId and client, so excluding IOS for v leaves ANDROID
        // usable.
        exclusions.exclude("v", "IOS", untilMs = 1_000)
        assertTrue(exclusions.isExcluded("v", "IOS", 999))
        assertFalse(exclusions.isExcluded("v", "ANDROID", 999))
        // The deadline is exclusive: at 999 ms the client is still excluded, and at exactly 1000
        // it is not.
        assertFalse(exclusions.isExcluded("v", "IOS", 1_000))
    }

    @Test
    fun searchRowsSplitArtistAlbumAndDurationAtTheBullets() {
        // Builds one text run. Given a page type, the run also gets a browse endpoint whose music
        // config carries that type, the only marker here that sets the artist run apart from the
        // album run.
        fun run(text: String, pageType: String? = null) = JSONObject().put("text", text).apply {
            if (pageType != null) put("navigationEndpoint", JSONObject().put("browseEndpoint", JSONObject()
                .put("browseId", "x").put("browseEndpointContextSupportedConfigs", JSONObject()
                    .put("browseEndpointContextMusicConfig", JSONObject().put("pageType", pageType)))))
        }
        // Wraps the given runs in the flex column renderer shape that list items carry.
        fun column(vararg runs: JSONObject) = JSONObject().put("musicResponsiveListItemFlexColumnRenderer",
            JSONObject().put("text", JSONObject().put("runs", org.json.JSONArray(runs.toList()))))
        // The first column holds the title. The second holds kind, artist, album and duration
        // separated by bullet runs. The watch endpoint supplies the videoId.
        val row = JSONObject()
            .put("flexColumns", org.json.JSONArray()
                .put(column(run("Night Light")))
                .put(column(run("Song"), run(" • "), run("Aurelia Vance", "MUSIC_PAGE_TYPE_ARTIST"), run(" • "),
                    run("Tides of Glass", "MUSIC_PAGE_TYPE_ALBUM"), run(" • "), run("3:25"))))
            .put("navigationEndpoint", JSONObject().put("watchEndpoint", JSONObject().put("videoId", "abc")))
        val track = InnerTubeParsers.parseListItem(row) as Track
        assertEquals("Aurelia Vance", track.artist)
        assertEquals("Tides of Glass", track.album)
        // 3:25 becomes 3 × 60 + 25 = 205 seconds.
        assertEquals(205L, track.durationSeconds)
        // The shelf subtitle keeps only artist and album, dropping the leading kind and the
        // duration.
        assertEquals("Aurelia Vance • Tides of Glass", InnerTubeParsers.parseListItemAsShelfItem(row)!!.subtitle)
        // Non-numeric text gives null, and 1:02:03 gives 3600 + 120 + 3 = 3723 seconds.
        assertNull(InnerTubeParsers.parseDurationSeconds("Song"))
        assertEquals(3723L, InnerTubeParsers.parseDurationSeconds("1:02:03"))
    }

    @Test
    fun recoveryBackoffDoublesUntilSpentAndReadyRefillsIt() {
        val budget = RecoveryBudget()
        // Each retry doubles the wait, starting from 1000 ms. After three retries the budget is
        // spent, and null means give up.
        assertEquals(listOf(1_000L, 2_000L, 4_000L, null), List(4) { budget.nextRetryDelayMs() })
        // Reaching ready refills the budget, so the next delay is back to 1000 ms.
        budget.onReady()
        assertEquals(1_000L, budget.nextRetryDelayMs())
        // After a final failure, both the retry delay and the pacing delay are null.
        budget.recordFinalFailure()
        assertNull(budget.nextRetryDelayMs())
        assertNull(budget.nextPacingDelayMs())
        // A restored index of 7 in a three-track queue clamps to the last index, 2. With an empty
        // queue it falls to 0.
        assertEquals(2, clampRestoredIndex(7, 3))
        assertEquals(0, clampRestoredIndex(4, 0))
    }

    @Test
    fun abLoopKeepsBAfterAAndLoopsOnlyWhenBothAreSet() {
        // Setting B with no A leaves the state unchanged.
        assertEquals(AbLoopState(), AbLoopState().withPointB(5_000))
        val loop = AbLoopState().withPointA(2_000).withPointB(5_000)
        // The loop jumps back at B inclusive, 5000 ms, and not one millisecond earlier.
        assertFalse(loop.shouldLoopBack(4_999))
        assertTrue(loop.shouldLoopBack(5_000))
        // A B placed before A is ignored, and moving A past an existing B clears B.
        assertEquals(loop, loop.withPointB(1_000))
        assertNull(loop.withPointA(6_000).pointB)
    }

    @Test
    fun skinKeysFallBackToAuroraAndShortcutsStopAtTheLimit() {
        // Keys must match exactly: a key in different case, or a blank key, falls back to the
        // aurora skin.
        assertEquals("frost", SkinRegistry.forKey("frost").key)
        assertEquals("aurora", SkinRegistry.forKey("FROST").key)
        assertEquals("aurora", SkinRegistry.forKey(" ").key)
        // A list already holding the maximum number of shortcuts comes back unchanged when another
        // is added.
        val full = (1..HomeShortcuts.MAX_SHORTCUTS).map { HomeShortcut(ShortcutKind.LOCAL_PLAYLIST, "$it", "P$it") }
        assertEquals(full, HomeShortcuts.add(full, HomeShortcut(ShortcutKind.MOODS, "m", "Moods")))
        // A zero threshold never alerts. One byte over a threshold alerts only while alerts are
        // enabled.
        assertFalse(CacheAlerts.shouldAlert(cacheBytes = 5, thresholdBytes = 0, enabled = true))
        assertTrue(CacheAlerts.shouldAlert(CacheAlerts.thresholdBytes(1) + 1, CacheAlerts.thresholdBytes(1), enabled = true))
        assertFalse(CacheAlerts.shouldAlert(CacheAlerts.thresholdBytes(1) + 1, CacheAlerts.thresholdBytes(1), enabled = false))
    }

    @Test
    fun translationChunksAreJoinedAndBlankAnswersRejected() {
        // Google chunks are joined from the first element of each pair, "Hola " plus "mundo".
        assertEquals("Hola mundo", Translator.parseGoogleResponse("""[[["Hola ","Hello "],["mundo","world"]],null,"en"]"""))
        // An answer made only of blank chunks is rejected as null, and so is a Libre reply without
        // translatedText.
        assertNull(Translator.parseGoogleResponse("""[[["  ","x"]]]"""))
        assertEquals("नमस्ते", Translator.parseLibreResponse("""{"translatedText":"नमस्ते"}"""))
        assertNull(Translator.parseLibreResponse("""{"error":"x"}"""))
        // A capital at the start of a line stays.
        assertEquals("Do not stop, I am here", ToneRules.apply("Don't stop, I'm here", TranslationTone.FORMAL, "en"))
        assertEquals("Don't stop", ToneRules.apply("Do not stop", TranslationTone.CASUAL, "en"))
    }
}
