/*
 * Ranks candidate tracks by how well they follow the current track and by each candidate's
 * listening history, then appends the winners to a queue. rank drops blank, current, excluded and
 * repeatedly skipped IDs, builds features for each remaining track and passes them to score. score
 * sums fixed bonuses for history and for artist, album and genre matches, adds signed energy and
 * tempo fits, and subtracts capped skip penalties. appendSuggestions then adds the ranked tracks
 * whose IDs are not already in the manual queue. Nothing here holds mutable state, so calls need
 * no particular order.
 */
package com.cymevio.verieon.domain.smartqueue

import com.cymevio.verieon.model.Track
import kotlin.math.abs

/**
 * Heuristic, on-device queue suggestions with explainable scores.
 *
 * Candidates are scored on same artist/album/genre, energy/tempo closeness
 * and play/skip/like history.
 */
object SmartQueueScorer {
    /**
     * Default for rank's maxResults.
     */
    const val MAX_SUGGESTIONS = 10
    const val MAX_CANDIDATES = 200

    /**
     * With every bonus at its top value the score reaches 0.35+0.20+0.10+0.25+0.10+0.20+0.15+0.10
     * = 1.45.
     */
    const val WEIGHT_LIKED = 0.35f
    const val WEIGHT_PER_PLAY = 0.05f
    const val WEIGHT_COMPLETED_LAST_PLAY = 0.10f
    const val WEIGHT_SAME_ARTIST = 0.25f
    const val WEIGHT_SAME_ALBUM = 0.10f
    const val WEIGHT_SAME_GENRE = 0.20f
    const val WEIGHT_ENERGY = 0.15f
    const val WEIGHT_TEMPO = 0.10f

    /**
     * Skip penalties are capped separately: three or more skips give -0.24, and two or more early
     * skips give -0.24. Within rank, which drops those tracks, the worst is 2 skips at -0.16 plus
     * 1 early skip at -0.12.
     */
    const val PENALTY_PER_SKIP = -0.08f
    const val PENALTY_PER_EARLY_SKIP = -0.12f
    const val MAX_SKIP_PENALTY = -0.24f
    const val MAX_EARLY_SKIP_PENALTY = -0.24f
    /**
     * Reached at 4 plays (4 × 0.05), so further plays add nothing.
     */
    const val MAX_PLAY_BONUS = 0.20f

    /**
     * Thresholds used by isRepeatedlySkipped; reaching either one removes the track from rank.
     */
    const val REPEATED_SKIP_EARLY = 2
    const val REPEATED_SKIP_TOTAL = 3

    /**
     * The energy gap is absolute, while the tempo limit is relative to the current tempo. At 120
     * BPM, candidates within 18 BPM count as close.
     */
    const val ENERGY_CLOSE_GAP = 0.20f
    const val TEMPO_CLOSE_RATIO = 0.15f

    /** Skips within this window count as "early" (user did not want the track). */
    const val EARLY_SKIP_WINDOW_MS = 10_000L

    /**
     * A null genre, energy or tempo on either side skips that term entirely rather than scoring it
     * as zero.
     */
    data class TrackFeatures(
        val videoId: String,
        val title: String,
        val artist: String,
        val album: String?,
        val genre: String? = null,
        val energy: Float? = null,
        val tempoBpm: Float? = null,
    )

    /**
     * The defaults add nothing to the score, so a track with no history is scored on similarity
     * alone.
     */
    data class TrackHistory(
        val playCount: Int = 0,
        val completedLastPlay: Boolean = false,
        val liked: Boolean = false,
        val totalSkips: Int = 0,
        val earlySkips: Int = 0,
    )

    data class ListeningHistory(
        val byVideoId: Map<String, TrackHistory> = emptyMap(),
    ) {
        /**
         * Unknown IDs get an empty history instead of null.
         */
        fun forTrack(videoId: String): TrackHistory = byVideoId[videoId] ?: TrackHistory()
    }

    /**
     * Reasons follow the order of the checks in score, and skip penalties never add a reason.
     */
    data class ScoredTrack(
        val track: Track,
        val score: Float,
        val reasons: List<ScoreReason>,
    )

    enum class ScoreReason {
        SAME_ARTIST,
        SAME_ALBUM,
        SAME_GENRE,
        ENERGY_CLOSE,
        TEMPO_CLOSE,
        LIKED,
        OFTEN_PLAYED,
        COMPLETED_LAST_PLAY,
    }

    /**
     * Genre, energy and tempo are left null, so rank's default features never earn those three
     * terms.
     */
    fun Track.toFeatures(): TrackFeatures =
        TrackFeatures(
            videoId = videoId,
            title = title,
            artist = artist,
            album = album,
            genre = null,
            energy = null,
            tempoBpm = null,
        )

    /**
     * The name avoids a JVM signature clash with the extension above, since both take a Track. A
     * null track becomes blank features, which cannot match on artist or album.
     */
    @JvmName("toFeaturesOrBlank")
    fun toFeatures(track: Track?): TrackFeatures = (track ?: Track("", "", "", null, null, null)).toFeatures()

    fun reasonLabel(reason: ScoreReason): String =
        when (reason) {
            ScoreReason.SAME_ARTIST -> "Same artist"
            ScoreReason.SAME_ALBUM -> "Same album"
            ScoreReason.SAME_GENRE -> "Same genre"
            ScoreReason.ENERGY_CLOSE -> "Similar energy"
            ScoreReason.TEMPO_CLOSE -> "Similar tempo"
            ScoreReason.LIKED -> "Liked"
            ScoreReason.OFTEN_PLAYED -> "Played often"
            ScoreReason.COMPLETED_LAST_PLAY -> "Played through"
        }

    /**
     * When no track is given, one is built from the candidate's fields.
     */
    fun score(
        candidate: TrackFeatures,
        current: TrackFeatures,
        history: TrackHistory,
        track: Track = Track(
            candidate.videoId,
            candidate.title,
            candidate.artist,
            candidate.album,
            null,
            null,
        ),
    ): ScoredTrack {
        var total = 0f
        val reasons = mutableListOf<ScoreReason>()

        if (history.liked) {
            total += WEIGHT_LIKED
            reasons += ScoreReason.LIKED
        }

        if (history.playCount > 0) {
            // Two plays give +0.10 and six give 0.30, capped to 0.20. OFTEN_PLAYED is added only
            // from three plays.
            total += (history.playCount * WEIGHT_PER_PLAY).coerceAtMost(MAX_PLAY_BONUS)
            if (history.playCount >= 3) {
                reasons += ScoreReason.OFTEN_PLAYED
            }
        }

        if (history.completedLastPlay) {
            total += WEIGHT_COMPLETED_LAST_PLAY
            reasons += ScoreReason.COMPLETED_LAST_PLAY
        }

        // A blank candidate artist never matches, even when the current artist is also blank.
        if (candidate.artist.isNotBlank() &&
            candidate.artist.equals(current.artist, ignoreCase = true)
        ) {
            total += WEIGHT_SAME_ARTIST
            reasons += ScoreReason.SAME_ARTIST
        }

        val candidateAlbum = candidate.album
        val currentAlbum = current.album
        // Only the candidate album is checked for blank, but a null current album cannot equal a
        // non-blank one.
        if (!candidateAlbum.isNullOrBlank() &&
            candidateAlbum.equals(currentAlbum, ignoreCase = true)
        ) {
            total += WEIGHT_SAME_ALBUM
            reasons += ScoreReason.SAME_ALBUM
        }

        val candidateGenre = candidate.genre
        val currentGenre = current.genre
        // Both genres must be non-blank before they are compared.
        if (!candidateGenre.isNullOrBlank() &&
            !currentGenre.isNullOrBlank() &&
            candidateGenre.equals(currentGenre, ignoreCase = true)
        ) {
            total += WEIGHT_SAME_GENRE
            reasons += ScoreReason.SAME_GENRE
        }

        val candidateEnergy = candidate.energy
        val currentEnergy = current.energy
        if (candidateEnergy != null && currentEnergy != null) {
            // Energies 0.8 and 0.5 give a gap of 0.3 and a fit of 0.4, which adds 0.06 but no
            // ENERGY_CLOSE, since 0.3 > 0.2.
            val gap = abs(candidateEnergy - currentEnergy).coerceIn(0f, 1f)
            // Ranges from +1 (identical) down to -1 (opposite), so distant energy lowers the score.
            val energyFit = 1f - gap * 2f
            total += energyFit * WEIGHT_ENERGY
            if (gap <= ENERGY_CLOSE_GAP) {
                reasons += ScoreReason.ENERGY_CLOSE
            }
        }

        val candidateTempo = candidate.tempoBpm
        val currentTempo = current.tempoBpm
        // The positive check prevents dividing by zero. For 132 against 120 the ratio is 0.1 and
        // the fit 0.8, adding 0.08 with TEMPO_CLOSE. The clamp floors a doubled tempo at -0.10.
        if (candidateTempo != null && currentTempo != null && currentTempo > 0f) {
            val ratio = (abs(candidateTempo - currentTempo) / currentTempo).coerceIn(0f, 1f)
            val tempoFit = 1f - ratio * 2f
            total += tempoFit * WEIGHT_TEMPO
            if (ratio <= TEMPO_CLOSE_RATIO) {
                reasons += ScoreReason.TEMPO_CLOSE
            }
        }

        if (history.totalSkips > 0) {
            total += (history.totalSkips * PENALTY_PER_SKIP).coerceAtLeast(MAX_SKIP_PENALTY)
        }
        if (history.earlySkips > 0) {
            total += (history.earlySkips * PENALTY_PER_EARLY_SKIP).coerceAtLeast(MAX_EARLY_SKIP_PENALTY)
        }

        return ScoredTrack(track = track, score = total, reasons = reasons)
    }

    /**
     * rank calls this before scoring, so these tracks are dropped whatever their other signals.
     */
    fun isRepeatedlySkipped(history: TrackHistory): Boolean =
        history.totalSkips >= REPEATED_SKIP_TOTAL ||
            history.earlySkips >= REPEATED_SKIP_EARLY

    /**
     * Ranks [candidateTracks] and returns up to [maxResults] scored tracks, best first.
     * Ties are broken by play count, then by original position.
     */
    fun rank(
        candidateTracks: List<Track>,
        candidateFeatures: (Track) -> TrackFeatures = { it.toFeatures() },
        current: TrackFeatures,
        history: ListeningHistory,
        excludeVideoIds: Set<String> = emptySet(),
        maxResults: Int = MAX_SUGGESTIONS,
    ): List<ScoredTrack> =
        candidateTracks
            .asSequence()
            .mapIndexedNotNull { index, track ->
                if (track.videoId.isBlank()) return@mapIndexedNotNull null
                // Skipping the current track keeps it from being suggested after itself.
                if (track.videoId == current.videoId) return@mapIndexedNotNull null
                if (track.videoId in excludeVideoIds) return@mapIndexedNotNull null

                val trackHistory = history.forTrack(track.videoId)
                // Filtering here avoids calling candidateFeatures for tracks that would be dropped
                // anyway.
                if (isRepeatedlySkipped(trackHistory)) return@mapIndexedNotNull null

                val features = candidateFeatures(track)
                // The index comes from the unfiltered list, so ties on score and play count keep
                // the original order. A negative maxResults returns an empty list.
                IndexedScored(
                    index = index,
                    playCount = trackHistory.playCount,
                    scored = score(
                        candidate = features,
                        current = current,
                        history = trackHistory,
                        track = track,
                    ),
                )
            }
            .sortedWith(
                compareByDescending<IndexedScored> { it.scored.score }
                    .thenByDescending { it.playCount }
                    .thenBy { it.index },
            )
            .take(maxResults.coerceAtLeast(0))
            .map { it.scored }
            .toList()

    /** Appends fresh suggestions without touching [manualQueue] order or duplicates. */
    fun appendSuggestions(
        manualQueue: List<Track>,
        suggestions: List<ScoredTrack>,
    ): List<Track> {
        // Matching is by videoId only, and entries already in manualQueue are never removed or
        // reordered.
        val existingIds = manualQueue.map { it.videoId }.toSet()
        val appended = suggestions
            .asSequence()
            .map { it.track }
            .filter { it.videoId.isNotBlank() && it.videoId !in existingIds }
            .toList()

        // The same list instance is returned when nothing new is added.
        if (appended.isEmpty()) return manualQueue
        return manualQueue + appended
    }

    /**
     * Carries the tie-break keys alongside each result for sorting inside rank.
     */
    private data class IndexedScored(
        val index: Int,
        val playCount: Int,
        val scored: ScoredTrack,
    )
}
