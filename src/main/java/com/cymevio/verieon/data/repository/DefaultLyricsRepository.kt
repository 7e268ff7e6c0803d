/*
 * Serves lyrics for a track by checking the local lyrics table first and falling back to the
 * LrcLib client, storing each fetched result as a LyricsEntity keyed by videoId. Translation
 * builds on that lookup: ensureTranslation calls lyricsFor, reuses a stored Hindi or English
 * translation when one exists, and otherwise flattens the stored lyrics into lines, translates
 * them with the preferred tone and writes the result back to the same row. lyricsFlow exposes the
 * DAO's own flow for that row.
 */
package com.cymevio.verieon.data.repository

import com.cymevio.verieon.data.local.LyricsDao
import com.cymevio.verieon.data.local.LyricsEntity
import com.cymevio.verieon.data.local.PreferencesStore
import com.cymevio.verieon.data.lrclib.LrcLibClient
import com.cymevio.verieon.domain.lyrics.TranslationTone
import com.cymevio.verieon.domain.lyrics.Translator
import com.cymevio.verieon.model.LrcParser
import com.cymevio.verieon.model.Track

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

@Singleton
class DefaultLyricsRepository @Inject constructor(
    private val lrcLibClient: LrcLibClient,
    private val lyricsDao: LyricsDao,
    private val translator: Translator,
    private val preferencesStore: PreferencesStore,
) : LyricsRepository {

    override fun lyricsFlow(videoId: String): Flow<LyricsEntity?> =
        lyricsDao.getFlow(videoId)

    /**
     * Disk cache first, then LrcLib. A `null` result from LrcLib returns
     * [LyricsLoadResult.NotFound]; a failed fetch is [LyricsLoadResult.Error].
     * Fetched lyrics are stored before they are returned.
     */
    override suspend fun lyricsFor(track: Track): LyricsLoadResult {
        // Any stored row counts as a hit and skips the network, even a row that holds neither
        // synced nor plain text.
        lyricsDao.get(track.videoId)?.let { cached ->
            return LyricsLoadResult.Loaded(cached, cached.toLyricsData())
        }

        // fold turns the client's Result into exactly one of the three load outcomes.
        return lrcLibClient.fetchLyrics(track.artist, track.title).fold(
            onSuccess = { data ->
                if (data == null) {
                    LyricsLoadResult.NotFound
                } else {
                    // Translations start empty. Synced lines are rendered back to LRC text so that
                    // sourceLines can parse them again later.
                    val entity = LyricsEntity(
                        videoId = track.videoId,
                        syncedLrc = data.syncedLines?.let { LrcParser.render(it) },
                        plainText = data.plainText,
                        translatedEn = null,
                        translatedHi = null,
                        provider = data.provider,
                        fetchedAt = System.currentTimeMillis(),
                    )
                    // The row is stored before returning, so the next lyricsFor call for this
                    // videoId is answered from the cache.
                    lyricsDao.insert(entity)
                    LyricsLoadResult.Loaded(entity, data)
                }
            },
            onFailure = { error ->
                LyricsLoadResult.Error(
                    message = error.message ?: "Could not reach the lyrics service."
                )
            },
        )
    }

    /**
     * Returns the cached translated text if present, otherwise asks the
     * translator and persists the result.
     *
     * Returns `null` when there is no source material
     * (no lyrics row at all, or a lyrics row with no synced/plain text).
     * Translation failures are surfaced as `Result.failure`.
     */
    override suspend fun ensureTranslation(track: Track, targetLang: String): Result<String?> {
        val entryResult = lyricsFor(track)
        val entry = when (entryResult) {
            is LyricsLoadResult.Loaded -> entryResult.entity
            // NotFound becomes success(null), the same as having no text to translate. An Error
            // becomes a failure that carries only its message.
            LyricsLoadResult.NotFound -> return Result.success(null)
            is LyricsLoadResult.Error -> return Result.failure(IllegalStateException(entryResult.message))
        }
        // Every language code other than "hi" uses the English column; for example, "fr" reads and
        // writes translatedEn.
        val cached = when (targetLang) {
            "hi" -> entry.translatedHi
            else -> entry.translatedEn
        }
        if (cached != null) return Result.success(cached)

        val sourceLines = sourceLines(entry)
        // When there is no text, this returns without calling the translator or writing anything.
        if (sourceLines.isEmpty()) return Result.success(null)

        // If reading the tone preference fails, fromKey gets null.
        val tone = TranslationTone.fromKey(
            runCatching { preferencesStore.translationTone.first() }.getOrNull()
        )
        // The translation is stored only inside map, so a failed translation leaves the cached
        // columns unchanged and passes the failure through.
        return translator.translate(sourceLines.joinToString("\n"), targetLang, tone)
            .map { translated ->
                if (targetLang == "hi") {
                    lyricsDao.setTranslatedHi(track.videoId, translated)
                } else {
                    lyricsDao.setTranslatedEn(track.videoId, translated)
                }
                translated
            }
    }

    /**
     * Synced text wins when it parses to at least one line. Otherwise plain text is split and
     * blank lines are dropped, so "a\n\nb" gives ["a", "b"].
     */
    private fun sourceLines(entity: LyricsEntity): List<String> {
        val synced = entity.syncedLrc?.let(LrcParser::parse)
        if (!synced.isNullOrEmpty()) return synced.map { it.text }
        return entity.plainText?.lines()?.filter { it.isNotBlank() } ?: emptyList()
    }
}
