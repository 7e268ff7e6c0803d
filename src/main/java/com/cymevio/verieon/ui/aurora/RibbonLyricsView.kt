/*
 * Shows scrolling, time-synced lyrics for the current playback position. It reads lyric state and
 * display settings from LyricsViewModel and, for synced lyrics, uses LrcParser to find the active
 * line from positionMs. When that line changes, the list auto-scrolls. A status branch picks a
 * spinner, an empty or error panel with retry, or a list of RibbonLine rows. Each row animates its
 * alpha and scale toward targets derived from its index and the active index. Only the active row
 * is split into words, so it can highlight sung words and add a glow.
 */
package com.cymevio.verieon.ui.aurora

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.cymevio.verieon.model.LrcParser
import com.cymevio.verieon.model.LyricLine
import com.cymevio.verieon.ui.player.DisplayLyricLine
import com.cymevio.verieon.ui.player.LyricsStatus
import com.cymevio.verieon.ui.player.LyricsViewModel
import com.cymevio.verieon.ui.theme.DesignTokens

@Composable
fun RibbonLyricsView(
    viewModel: LyricsViewModel = hiltViewModel(),
    positionMs: Long,
    modifier: Modifier = Modifier,
) {
    val state by viewModel.state.collectAsState()
    val lines = state.lines
    val textSizeSp by viewModel.textSizeSp.collectAsState()
    val autoScroll by viewModel.autoScroll.collectAsState()
    val tapToSeek by viewModel.tapToSeek.collectAsState()

    // DisplayLyricLine rows are converted to LyricLine on every recomposition, including each
    // positionMs change. Unsynced lyrics get -1, which every row then treats as "no active line".
    val activeIndex = if (state.isSynced) {
        LrcParser.activeLineIndex(lines.map { LyricLine(it.startMs, it.text, it.words) }, positionMs)
    } else {
        -1
    }
    val listState = rememberLazyListState()

    // The effect restarts only when activeIndex changes, and a restart cancels any scroll still
    // animating. autoScroll is read when the effect launches, so turning it on does not scroll
    // until the next line change. Scrolling is skipped when ribbonAutoScrollIndex returns a
    // negative index.
    LaunchedEffect(activeIndex) {
        val target = ribbonAutoScrollIndex(activeIndex)
        if (autoScroll && target >= 0) listState.animateScrollToItem(target)
    }

    Column(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            "Lyrics",
            modifier = Modifier.padding(vertical = 8.dp),
            color = Color.White,
            style = MaterialTheme.typography.titleLarge,
        )

        // Binding status lets the Error branch read its message without a cast.
        when (val status = state.status) {
            // weight(1f) comes from the enclosing Column, so the spinner fills the height left
            // below the title.
            LyricsStatus.Loading -> Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                contentAlignment = Alignment.Center,
            ) {
                CircularProgressIndicator(color = AuroraTokens.gold)
            }
            // Both Empty and Error reuse the same panel, and Retry calls viewModel.refresh. Only
            // Empty adds an explanatory detail line.
            LyricsStatus.Empty -> RibbonEmptyState(
                message = "No lyrics found for this song",
                detail = "Lyrics come from LRCLib — not every song has them yet.",
                onRetry = viewModel::refresh,
            )
            is LyricsStatus.Error -> RibbonEmptyState(
                message = status.message,
                detail = null,
                onRetry = viewModel::refresh,
            )
            LyricsStatus.Ready -> {
            if (!state.isSynced) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = DesignTokens.screenPadding),
                    state = listState,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // startMs alone can repeat, for example two lines with the same timestamp, so
                    // the index is appended to keep LazyColumn keys unique.
                    itemsIndexed(state.lines, key = { i, line -> "${line.startMs}-$i" }) { index, line ->
                        // Unsynced lyrics: no line is highlighted and tapping does not seek
                        RibbonLine(
                            line = line,
                            index = index,
                            activeIndex = -1,
                            positionMs = positionMs,
                            nextStartMs = state.lines.getOrNull(index + 1)?.startMs,
                            textSizeSp = textSizeSp,
                            tapToSeek = false,
                            onSeek = {},
                        )
                    }
                    // This footer item follows the last plain line and explains why nothing
                    // highlights or scrolls.
                    item {
                        Text(
                            "* Plain lyrics only for this track (no syncing available)",
                            modifier = Modifier.padding(vertical = 16.dp),
                            color = Color.White.copy(alpha = 0.72f),
                            style = MaterialTheme.typography.bodyMedium,
                            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                        )
                    }
                }
            } else {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .padding(horizontal = DesignTokens.screenPadding),
                    state = listState,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Tapping a synced row hands the line to viewModel.onLineTap, but only when
                    // the tapToSeek setting is on.
                    itemsIndexed(state.lines, key = { i, line -> "${line.startMs}-$i" }) { index, line ->
                        RibbonLine(
                            line = line,
                            index = index,
                            activeIndex = activeIndex,
                            positionMs = positionMs,
                            nextStartMs = state.lines.getOrNull(index + 1)?.startMs,
                            textSizeSp = textSizeSp,
                            tapToSeek = tapToSeek,
                            onSeek = { viewModel.onLineTap(line) },
                        )
                    }
                    // This trailing space keeps the final line from sitting flush against the
                    // bottom edge.
                    item {
                        Spacer(Modifier.height(24.dp))
                    }
                }
            }
            }
        }
    }
}

/**
 * Centred message, an optional dimmer detail text, and a Retry button wired to onRetry.
 */
@Composable
private fun RibbonEmptyState(
    message: String,
    detail: String?,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = DesignTokens.screenPadding, vertical = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            message,
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        )
        if (detail != null) {
            Spacer(Modifier.height(4.dp))
            Text(
                detail,
                color = Color.White.copy(alpha = 0.7f),
                style = MaterialTheme.typography.bodyMedium,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            )
        }
        Spacer(Modifier.height(12.dp))
        OutlinedButton(onClick = onRetry) { Text("Retry") }
    }
}

/**
 * Draws one lyric row and, if the row has a translation, the translation below it. Highlighting,
 * word colouring and glow apply only when index equals the active line as judged by
 * isRibbonActive.
 */
@Composable
private fun RibbonLine(
    line: DisplayLyricLine,
    index: Int,
    activeIndex: Int,
    positionMs: Long,
    nextStartMs: Long?,
    textSizeSp: Int,
    tapToSeek: Boolean,
    onSeek: () -> Unit,
) {
    val isActive = isRibbonActive(index, activeIndex)
    // When activeIndex moves, the new targets are reached over DesignTokens.UiAnimationMs rather
    // than jumping.
    val alpha by animateFloatAsState(
        ribbonAlpha(index, activeIndex),
        tween(DesignTokens.UiAnimationMs, easing = DesignTokens.standardEasing),
        label = "ribbonAlpha",
    )
    val scale by animateFloatAsState(
        ribbonScale(index, activeIndex),
        tween(DesignTokens.UiAnimationMs, easing = DesignTokens.standardEasing),
        label = "ribbonScale",
    )
    val progress = ribbonLineProgress(line.startMs, nextStartMs, positionMs)
    // The glow strengthens as the line plays. For example, a progress of 0.5 gives 0.45 + 0.225 =
    // 0.675 alpha.
    val glowAlpha = if (isActive) 0.45f + progress * 0.45f else 0f
    // Inactive rows are drawn at 94% size, so a setting of 20 gives 18.8sp.
    val fontSize = (textSizeSp * if (isActive) 1.0f else 0.94f).sp

    // clickable is attached only when tapToSeek is true, so rows with it off have no click
    // handling or ripple.
    val clickModifier = Modifier
        .fillMaxWidth()
        .alpha(alpha)
        .scale(scale)
        .then(if (tapToSeek) Modifier.clickable(onClick = onSeek) else Modifier)

    // Word timing is resolved only for the active row, so other rows skip the LrcParser work.
    val displayWords = if (isActive) {
        LrcParser.wordsForLine(LyricLine(line.startMs, line.text, line.words), nextStartMs)
    } else {
        emptyList()
    }
    // The index is computed against displayWords rather than line.words, so it lines up with the
    // loop below.
    val activeWord = if (isActive && displayWords.isNotEmpty()) {
        LrcParser.activeWordIndex(
            LyricLine(line.startMs, line.text, displayWords),
            positionMs,
        )
    } else {
        -1
    }
    // Words before activeWord are gold, the active word is bold gold, and later words are dimmed
    // white. If activeWord is -1, no index is below it, so every word takes the dimmed style.
    val ribbonText = if (displayWords.isNotEmpty()) {
        buildAnnotatedString {
            displayWords.forEachIndexed { i, word ->
                when {
                    i == activeWord -> {
                        withStyle(
                            SpanStyle(
                                color = AuroraTokens.goldText,
                                fontWeight = FontWeight.Bold,
                            ),
                        ) { append(word.text) }
                    }
                    i < activeWord -> {
                        withStyle(SpanStyle(color = AuroraTokens.goldText)) { append(word.text) }
                    }
                    else -> {
                        withStyle(
                            SpanStyle(color = Color.White.copy(alpha = 0.55f)),
                        ) { append(word.text) }
                    }
                }
                // A single space goes between words, with none after the last one.
                if (i < displayWords.lastIndex) append(" ")
            }
        }
    } else {
        // This is the fallback for inactive rows and for an active row without words. In the
        // active case, the Text colour below turns the whole line gold.
        buildAnnotatedString { append(line.text) }
    }

    // Spans in ribbonText override the base colour per word. The base colour applies only where no
    // span sets one.
    Text(
        text = ribbonText,
        modifier = clickModifier.padding(vertical = 10.dp),
        color = if (isActive) AuroraTokens.goldText else Color.White,
        fontSize = fontSize,
        fontWeight = if (isActive) FontWeight.Bold else FontWeight.Normal,
        textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge.copy(
            shadow = if (isActive) {
                // The glow shadow is drawn only on the active row. Its strength follows glowAlpha.
                Shadow(color = AuroraTokens.gold.copy(alpha = glowAlpha), blurRadius = 16f)
            } else {
                null
            },
        ),
    )
    // The translation shares the row's animated alpha but not its scale. Its size is 4sp smaller
    // with a 14sp floor, so a setting of 16 gives 14 and a setting of 22 gives 18.
    line.translated?.let { translated ->
        Text(
            translated,
            modifier = Modifier
                .fillMaxWidth()
                .alpha(alpha)
                .padding(bottom = 4.dp),
            color = Color.White.copy(alpha = 0.6f),
            fontSize = (textSizeSp - 4).coerceAtLeast(14).sp,
            textAlign = androidx.compose.ui.text.style.TextAlign.Center,
        )
    }
}
