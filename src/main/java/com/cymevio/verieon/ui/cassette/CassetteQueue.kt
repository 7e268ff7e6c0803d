/*
 * Draws one entry of a track queue in a cassette look and adds a duration formatter that accepts a
 * missing value. The row is a rounded Box whose fill, border and left bar depend on isCurrent.
 * Inside it a Row lays out an optional leading slot, the track's position, a mini tape graphic, a
 * text column and an optional trailing slot. The caller owns the click action and both slots; the
 * row keeps no state of its own.
 */
package com.cymevio.verieon.ui.cassette

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.formatDuration
import com.cymevio.verieon.ui.common.formatSongMeta
import com.cymevio.verieon.ui.theme.DesignTokens

@Composable
fun CassetteQueueRow(
    track: Track, isCurrent: Boolean, index: Int, onClick: () -> Unit,
    modifier: Modifier = Modifier, leadingContent: (@Composable () -> Unit)? = null, trailingContent: (@Composable () -> Unit)? = null
) {
    // The clip comes before the fill, the bar and clickable in the chain, so all of them stay
    // inside the rounded corners. The draw lambda is remembered by isCurrent, so it is rebuilt
    // only when that flag changes. The bar's 4dp width is turned into pixels at draw time, and its
    // height is the full row height.
    Box(
        // The current row gets a thin orange bar along its left edge.
        modifier = modifier.fillMaxWidth().heightIn(min = CassetteTokens.queueRowHeight).clip(RoundedCornerShape(CassetteTokens.cardRadius)).background(if (isCurrent) CassetteTokens.surfaceTop else Color.Transparent, shape = RoundedCornerShape(CassetteTokens.cardRadius)).border(width = 1.dp, color = if (isCurrent) CassetteTokens.orange.copy(alpha = 0.6f) else CassetteTokens.dashedBorder.copy(alpha = 0.5f), shape = RoundedCornerShape(CassetteTokens.cardRadius)).drawBehind(remember<DrawScope.() -> Unit>(isCurrent) { { if (isCurrent) { drawRect(color = CassetteTokens.orange, size = Size(4.dp.toPx(), size.height)) } } }).clickable(onClick = onClick)
    ) {
        // Only vertical padding is set, so the slots and the number sit against the row's side
        // edges.
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = DesignTokens.rowVerticalPadding), verticalAlignment = Alignment.CenterVertically) {
            // The 4dp gap is added only with a leading slot, so rows without one lose no width.
            if (leadingContent != null) { leadingContent(); Spacer(Modifier.width(4.dp)) }
            // index is zero-based, so index 0 shows as "1.". The fixed 28dp width keeps the tapes
            // lined up across rows.
            Text(text = "${index + 1}.", style = MaterialTheme.typography.titleMedium.copy(fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace), color = CassetteTokens.orangeText, modifier = Modifier.width(28.dp))
            CassetteMiniTape(Modifier.size(56.dp, 40.dp))
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the text column the width left over, which pushes any trailing slot
            // to the right edge.
            Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.Start) {
                Text(text = track.title.uppercase(), style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.SemiBold), color = CassetteTokens.cream, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A blank artist drops the line completely instead of leaving an empty gap.
                if (track.artist.isNotBlank()) Text(text = track.artist, style = MaterialTheme.typography.bodyMedium, color = CassetteTokens.cream.copy(alpha = 0.75f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The metadata line shows only when formatSongMeta returns non-blank text.
                val meta = formatSongMeta(track)
                if (meta.isNotBlank()) Text(text = meta, style = MaterialTheme.typography.bodySmall.copy(fontFamily = FontFamily.Monospace), color = CassetteTokens.cream.copy(alpha = 0.6f), maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (isCurrent) Text(text = "Now playing \u2022 Side A", style = MaterialTheme.typography.bodySmall, color = CassetteTokens.orangeText, maxLines = 1)
            }
            // The spacer goes before the trailing slot and only when that slot exists.
            if (trailingContent != null) { Spacer(Modifier.width(8.dp)); trailingContent() }
        }
    }
}

/**
 * A null duration gives an empty string, and any other value goes to formatDuration.
 */
fun cassetteFormatDuration(seconds: Long?): String = if (seconds == null) "" else formatDuration(seconds)
