/*
 * Shows the current track's lyrics from LyricsViewModel flows, picking the active line from the
 * playback position passed in by the caller through LrcParser. The sheet switches its body on the
 * lyrics status, and only the Ready state gets translation controls and the list. Picking a
 * translation target can set a pending disclosure in the view model, which raises a confirmation
 * dialog. LyricLineRow draws one line for both the sheet list and the full-screen karaoke dialog,
 * which show the active line and the line after it.
 */
package com.cymevio.verieon.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.domain.lyrics.TranslationTone
import com.cymevio.verieon.model.LrcParser
import com.cymevio.verieon.model.LyricLine

/**
 * Lyrics sheet: a live-scrolling synced view (LazyColumn animateScrollToItem on activeLineIndex)
 * with word-by-word highlighting of the active line and an optional translation layer.
 */
@Composable
fun LyricsSheetContent(
    viewModel: LyricsViewModel = hiltViewModel(),
    positionMs: Long,
    onOpenKaraoke: () -> Unit,
) {
    // Each new positionMs recomposes this function, so the active line is worked out again on
    // every position update.
    val state by viewModel.state.collectAsState()
    val textSizeSp by viewModel.textSizeSp.collectAsState()
    val autoScroll by viewModel.autoScroll.collectAsState()
    val tapToSeek by viewModel.tapToSeek.collectAsState()
    val toneKey by viewModel.translationTone.collectAsState()
    val pendingDisclosure by viewModel.pendingDisclosureTarget.collectAsState()
    val isSynced = state.isSynced
    // Display lines are mapped back to LyricLine on each recomposition; unsynced lyrics get -1,
    // which matches no row and turns off auto-scroll.
    val activeIndex = if (isSynced) {
        LrcParser.activeLineIndex(state.lines.map { LyricLine(it.startMs, it.text, it.words) }, positionMs)
    } else -1

    // Remembered so the scroll offset survives recomposition and the auto-scroll effect can drive
    // it.
    val listState = rememberLazyListState()

    // Live auto-scroll: keep the active line ~1 line from the top.
    LaunchedEffect(activeIndex) {
        if (autoScroll && activeIndex >= 0) listState.animateScrollToItem((activeIndex - 1).coerceAtLeast(0))
    }

    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        Text("Lyrics", style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(horizontal = 20.dp, vertical = 8.dp))

        // Toolbar: karaoke view entry (only when synced).
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp)) {
            if (isSynced) {
                // Never shown as selected, so the chip works as a plain button.
                FilterChip(selected = false, onClick = onOpenKaraoke, label = { Text("Karaoke view") })
            }
        }

        if (state.status == LyricsStatus.Ready) {
            TranslationRow(
                enabled = state.translationEnabled,
                target = state.translationTarget,
                loading = state.translationLoading,
                toneKey = toneKey,
                onPickTarget = { viewModel.requestTranslation(it) },
                onTurnOff = { viewModel.turnTranslationOff() },
                onTone = { viewModel.setTranslationTone(it) },
            )
            // An error message shows under the translation controls while the lyrics themselves
            // stay visible.
            if (state.translationError != null) {
                Text(state.translationError.orEmpty(), color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                    modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
            }
        }

        // Binding the status to s lets the Error branch read its message.
        when (val s = state.status) {
            LyricsStatus.Loading -> Box(Modifier.fillMaxWidth().height(220.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator()
            }
            LyricsStatus.Empty -> Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text("No lyrics found for this song", style = MaterialTheme.typography.bodyLarge)
                Spacer(Modifier.height(4.dp))
                Text("Lyrics come from LRCLib — not every song has them yet.",
                    color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                OutlinedButton(onClick = { viewModel.refresh() }) { Text("Try again") }
            }
            is LyricsStatus.Error -> Column(Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Text(s.message, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium)
                Spacer(Modifier.height(12.dp))
                OutlinedButton(onClick = { viewModel.refresh() }) { Text("Try again") }
            }
            LyricsStatus.Ready -> {
                // This notice only appears for synced lyrics whose lines carry no word timings of
                // their own.
                if (state.isSynced && !state.hasWordTimings) {
                    Text("Word-by-word timing is estimated from each line's timing for this song.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
                        modifier = Modifier.padding(horizontal = 20.dp, vertical = 4.dp))
                }
                // The height cap keeps the list scrolling inside the sheet instead of growing with
                // the lyric count.
                LazyColumn(Modifier.fillMaxWidth().heightIn(max = 460.dp)
                    .padding(horizontal = 20.dp), state = listState) {
                    // Keys join start time and index so lines with the same timestamp stay unique
                    // (two lines at 0 ms give "0-0" and "0-1"); the next line's start is passed as
                    // this line's end, and the last line gets null.
                    itemsIndexed(state.lines, key = { i, l -> "${l.startMs}-$i" }) { i, line ->
                        LyricLineRow(line, activeIndex == i, positionMs,
                            nextStartMs = state.lines.getOrNull(i + 1)?.startMs,
                            textSizeSp = textSizeSp, tapToSeek = tapToSeek, onSeek = { viewModel.seekTo(line.startMs) })
                    }
                    // The spacer comes after every line, so line indices still match activeIndex,
                    // and the last lines can scroll up off the bottom edge.
                    item { Spacer(Modifier.height(48.dp)) }
                }
            }
        }
    }

    // First-use disclosure dialog gating sending lyric text to a translation service.
    if (pendingDisclosure != null) {
        // The dialog shows whenever a disclosure target is pending; tapping outside and "Not now"
        // both call dismissDisclosure.
        AlertDialog(
            onDismissRequest = { viewModel.dismissDisclosure() },
            title = { Text("Send lyric text to translation?") },
            text = { Text("To translate lyrics, their text is sent to a translation service.") },
            confirmButton = { TextButton(onClick = { viewModel.confirmDisclosure() }) { Text("Enable translation") } },
            dismissButton = { TextButton(onClick = { viewModel.dismissDisclosure() }) { Text("Not now") } },
        )
    }
}

@Composable
private fun TranslationRow(
    enabled: Boolean,
    target: String?,
    loading: Boolean,
    toneKey: String,
    onPickTarget: (String) -> Unit,
    onTurnOff: () -> Unit,
    onTone: (TranslationTone) -> Unit,
) {
    Column(Modifier.padding(horizontal = 20.dp, vertical = 4.dp), horizontalAlignment = Alignment.Start) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Selection comes from target: tapping the selected language turns translation off,
            // and tapping the other one requests it. Example: with target "hi", tapping English
            // calls onPickTarget("en").
            FilterChip(selected = target == "hi", onClick = { if (target == "hi") onTurnOff() else onPickTarget("hi") }, label = { Text("Translate to Hindi") })
            FilterChip(selected = target == "en", onClick = { if (target == "en") onTurnOff() else onPickTarget("en") }, label = { Text("Translate to English") })
        }
        if (loading) Text("Translating…", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        // Tone choices and the notice that text is being sent depend on enabled, not on which chip
        // is selected.
        if (enabled) {
            Spacer(Modifier.height(4.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                Text("Tone:", style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.align(Alignment.CenterVertically))
                // One chip per TranslationTone entry, selected when its key equals toneKey and
                // labelled with the key's first character in upper case.
                TranslationTone.entries.forEach { tone ->
                    FilterChip(selected = tone.key == toneKey, onClick = { onTone(tone) }, label = { Text(tone.key.replaceFirstChar { it.uppercase() }) })
                }
            }
            Text("Translation is on — lyric text is sent to a translation service.",
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
        }
    }
}

@Composable
fun LyricLineRow(
    line: DisplayLyricLine,
    isActive: Boolean,
    positionMs: Long,
    nextStartMs: Long?,
    textSizeSp: Int,
    tapToSeek: Boolean,
    onSeek: () -> Unit,
) {
    // Only the active row asks LrcParser for words, bounded by the next line's start, so inactive
    // rows do no word work.
    val words = if (isActive) LrcParser.wordsForLine(
        LyricLine(line.startMs, line.text, line.words), nextStartMs) else emptyList()
    // The line is rebuilt with the computed words rather than line.words, so words built by
    // wordsForLine are what get timed; with no words the index is -1.
    val activeWord = if (isActive && words.isNotEmpty()) LrcParser.activeWordIndex(LyricLine(line.startMs, line.text, words), positionMs) else -1
    // Clip comes before clickable and background so the ripple and the highlight both get rounded
    // corners; padding comes last so it sits inside the tappable, tinted area.
    val rowModifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp))
        .let { if (tapToSeek) it.clickable(onClick = onSeek) else it }
        .let { if (isActive) it.background(MaterialTheme.colorScheme.surfaceVariant) else it }
        .padding(horizontal = 12.dp, vertical = 8.dp)

    Column(rowModifier, horizontalAlignment = Alignment.Start) {
        if (words.isNotEmpty() && isActive) {
            Text(buildAnnotatedString {
                words.forEachIndexed { wi, w ->
                    val spanStyle = when {
                        // Words before the active one show as already sung and the rest stay dim.
                        // Example: activeWord 2 of 5 gives words 0–1 onSurface, word 2 primary
                        // bold, and words 3–4 onSurfaceVariant; an activeWord of -1 leaves every
                        // word dim.
                        wi == activeWord -> SpanStyle(color = MaterialTheme.colorScheme.primary, fontWeight = FontWeight.Bold)
                        wi < activeWord -> SpanStyle(color = MaterialTheme.colorScheme.onSurface)
                        else -> SpanStyle(color = MaterialTheme.colorScheme.onSurfaceVariant)
                    }
                    withStyle(spanStyle) { append(w.text) }
                    // Words are joined with single spaces and nothing follows the last one.
                    if (wi != words.lastIndex) append(" ")
                }
            }, color = MaterialTheme.colorScheme.onSurface, fontSize = textSizeSp.sp, fontWeight = FontWeight.Bold)
        } else {
            // Inactive rows, and active rows without words, show the raw text, in bold primary
            // when active.
            Text(line.text, color = if (isActive) MaterialTheme.colorScheme.primary
            else MaterialTheme.colorScheme.onSurfaceVariant,
                fontSize = textSizeSp.sp, fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal)
        }
        // Translation text is 4 sp smaller than the lyric with a 14 sp floor: 22 gives 18, and 16
        // gives 12, raised to 14.
        line.translated?.let { Text(it, color = MaterialTheme.colorScheme.secondary, fontSize = (textSizeSp - 4).coerceAtLeast(14).sp) }
    }
}

/**
 * Full-screen karaoke view of the synced lyrics: the active line large with its words lit as they
 * are sung, the next line dimmed below it.
 */
@Composable
fun KaraokeDialog(
    positionMs: Long,
    onDismiss: () -> Unit,
    viewModel: LyricsViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsState()
    val textSizeSp by viewModel.textSizeSp.collectAsState()
    val lines = state.lines
    // Unlike the sheet, this computes an index without checking whether the lyrics are synced.
    val activeIndex = LrcParser.activeLineIndex(lines.map { LyricLine(it.startMs, it.text, it.words) }, positionMs)
    // Turning off the platform default width lets fillMaxSize cover the whole screen.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            Modifier.fillMaxSize().background(MaterialTheme.colorScheme.surface).padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // getOrNull turns an out-of-range index such as -1 into a note symbol instead of a
            // line.
            lines.getOrNull(activeIndex)?.let { line ->
                LyricLineRow(line, true, positionMs, lines.getOrNull(activeIndex + 1)?.startMs,
                    textSizeSp = textSizeSp + 8, tapToSeek = false, onSeek = {})
            } ?: Text("♪", style = MaterialTheme.typography.displayMedium)
            // With activeIndex -1, index 0 is shown here, so the first line shows as upcoming
            // under the note symbol.
            lines.getOrNull(activeIndex + 1)?.let { line ->
                Spacer(Modifier.height(16.dp))
                // Passed as inactive, so this line renders as dim plain text with no word
                // highlighting.
                LyricLineRow(line, false, positionMs, lines.getOrNull(activeIndex + 2)?.startMs,
                    textSizeSp = textSizeSp, tapToSeek = false, onSeek = {})
            }
            Spacer(Modifier.height(32.dp))
            TextButton(onClick = onDismiss) { Text("Close") }
        }
    }
}
