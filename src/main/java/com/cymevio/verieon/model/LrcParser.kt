/*
 * Converts LRC lyric text to a list of LyricLine sorted by start time, converts such a list back
 * to LRC text, and finds the line or word playing at a given position. parse takes the leading
 * [mm:ss.xx] tags and the text of each input line, and reads inline <mm:ss.xx> word tags through
 * parseWords. After sorting, fillWordEnds sets each word's end time. activeLineIndex and
 * activeWordIndex need lists in ascending start order, which is how parse returns them.
 */
package com.cymevio.verieon.model

object LrcParser {
    /**
     * The fraction after '.' or ':' is optional and has one to three digits, so [01:02.5] matches
     * with the groups 01, 02 and 5.
     */
    private val TIME_TAG = Regex("""\[(\d{1,2}):(\d{2})(?:[.:](\d{1,3}))?]""")
    private val WORD_TAG = Regex("""<(\d{1,2}):(\d{2})(?:[.:](\d{1,3}))?>""")
    private val METADATA_TAG = Regex("""^\[(ti|ar|al|au|by|offset|length|re|ve):""")

    fun parse(lrc: String): List<LyricLine> {
        if (lrc.isBlank()) return emptyList()
        val result = mutableListOf<LyricLine>()
        for (raw in lrc.lines()) {
            val line = raw.trim()
            if (line.isEmpty() || METADATA_TAG.containsMatchIn(line)) continue
            val tags = TIME_TAG.findAll(line).toList()
            if (tags.isEmpty()) continue
            // The text starts after the last time tag, so [00:10.00][00:20.00]Hi gives two lines,
            // each with the text Hi and the same word list.
            val rawText = line.substring(tags.last().range.last + 1).trim()
            val words = parseWords(rawText)
            // Each word tag becomes a space and then runs of whitespace collapse, so
            // <00:01.00>Hi<00:01.50>there becomes "Hi there".
            val text = WORD_TAG.replace(rawText, " ").replace(Regex("""\s+"""), " ").trim()
            if (text.isEmpty()) continue
            for (tag in tags) {
                val startMs = tagToMs(tag) ?: continue
                result.add(LyricLine(startMs = startMs, text = text, words = words))
            }
        }
        // Sorting has to come before fillWordEnds, because the fallback end for a line's last word
        // is the start of the next line in sorted order.
        return fillWordEnds(result.sortedBy { it.startMs })
    }

    private fun parseWords(text: String): List<LyricWord> {
        val tags = WORD_TAG.findAll(text).toList()
        if (tags.isEmpty()) return emptyList()
        val result = mutableListOf<LyricWord>()
        for ((index, tag) in tags.withIndex()) {
            val startMs = tagToMs(tag) ?: continue
            val contentStart = tag.range.last + 1
            // A word's text runs up to the next word tag, or to the end of the string for the last
            // word.
            val contentEnd = tags.getOrNull(index + 1)?.range?.first ?: text.length
            val wordText = text.substring(contentStart, contentEnd).trim()
            if (wordText.isEmpty()) continue
            // endMs equals startMs here until fillWordEnds replaces it.
            result.add(LyricWord(startMs = startMs, endMs = startMs, text = wordText))
        }
        return result.sortedBy { it.startMs }
    }

    private fun fillWordEnds(lines: List<LyricLine>): List<LyricLine> =
        lines.mapIndexed { index, line ->
            if (line.words.isEmpty()) {
                line
            } else {
                val nextLineStart = lines.getOrNull(index + 1)?.startMs
                val filled = line.words.mapIndexed { i, word ->
                    val end = line.words.getOrNull(i + 1)?.startMs
                        ?: nextLineStart
                        ?: (word.startMs + 3000L)
                    // The end is the next word's start, else the next line's start, else start
                    // plus 3000 ms. maxOf keeps the end from falling before the start: a word at
                    // 6000 with the next line at 5000 ends at 6000.
                    word.copy(endMs = maxOf(end, word.startMs))
                }
                line.copy(words = filled)
            }
        }

    private fun tagToMs(tag: MatchResult): Long? {
        val minutes = tag.groupValues[1].toLongOrNull() ?: return null
        val seconds = tag.groupValues[2].toLongOrNull() ?: return null
        val frac = tag.groupValues.getOrNull(3).orEmpty()
        // The fraction is scaled by its digit count: "5" gives 500, "05" gives 50, and more than
        // three digits are cut to three. So [01:02.34] gives 62*1000+340 = 62340.
        val fracMs = when (frac.length) {
            0 -> 0L
            1 -> (frac.toLongOrNull() ?: return null) * 100
            2 -> (frac.toLongOrNull() ?: return null) * 10
            else -> frac.take(3).toLongOrNull() ?: return null
        }
        return (minutes * 60 + seconds) * 1000 + fracMs
    }

    fun activeLineIndex(lines: List<LyricLine>, positionMs: Long): Int {
        var active = -1
        for ((i, line) in lines.withIndex()) {
            // The loop stops at the first line that starts later, so the result is the last line
            // at or before positionMs, or -1 before the first line.
            if (line.startMs <= positionMs) active = i else break
        }
        return active
    }

    fun activeWordIndex(line: LyricLine, positionMs: Long): Int {
        var active = -1
        for ((i, word) in line.words.withIndex()) {
            if (word.startMs <= positionMs) active = i else break
        }
        return active
    }

    // Fallback "karaoke" timing for a synced line without word-level timings: spread
    // the words evenly across the gap to the next line, or a fixed window for
    // the last line, whose end isn't otherwise known.
    fun wordsForLine(line: LyricLine, nextLineStartMs: Long?): List<LyricWord> {
        if (line.words.isNotEmpty()) return line.words
        val tokens = line.text.split(Regex("""\s+""")).filter { it.isNotEmpty() }
        if (tokens.isEmpty()) return emptyList()
        val endMs = nextLineStartMs
            ?.takeIf { it > line.startMs }
            ?: (line.startMs + LAST_LINE_WINDOW_MS)
        // The span is at least one ms per token, so perWord is never zero. For a start of 1000, a
        // next line at 2000 and three tokens, the words start at 1000, 1333 and 1666, and the last
        // one ends at 2000.
        val spanMs = maxOf(endMs - line.startMs, tokens.size.toLong())
        val perWord = spanMs / tokens.size
        return tokens.mapIndexed { i, token ->
            val start = line.startMs + perWord * i
            val end = if (i == tokens.lastIndex) endMs else start + perWord
            LyricWord(startMs = start, endMs = maxOf(end, start), text = token)
        }
    }

    const val LAST_LINE_WINDOW_MS = 4000L

    fun render(lines: List<LyricLine>): String = lines.joinToString("\n") { line ->
        val tag = formatTag(line.startMs)
        if (!line.hasWordTimings) {
            "$tag ${line.text}"
        } else {
            // Only each word's start tag is written. When the text is parsed again, the word end
            // times are computed anew.
            val wordsText = line.words.joinToString(" ") { word ->
                "${formatWordTag(word.startMs)}${word.text}"
            }
            "$tag $wordsText"
        }
    }

    private fun formatTag(ms: Long): String {
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        // Milliseconds are cut to hundredths, so 62345 becomes [01:02.34].
        val centis = (ms % 1000) / 10
        return "[%02d:%02d.%02d]".format(minutes, seconds, centis)
    }

    private fun formatWordTag(ms: Long): String {
        val totalSeconds = ms / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val centis = (ms % 1000) / 10
        return "<%02d:%02d.%02d>".format(minutes, seconds, centis)
    }
}
