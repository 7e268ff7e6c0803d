/*
 * Wraps the shared SongRow for the orbit queue, passing the click, the leading and trailing slots,
 * and the playing indicator straight through. When isCurrent is true, the row gets a translucent
 * gold background, a gold bar drawn at its left edge, and a "Now playing" badge. Every row keeps a
 * minimum height from the design tokens.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.cymevio.verieon.model.Track
import com.cymevio.verieon.ui.common.SongRow
import com.cymevio.verieon.ui.theme.DesignTokens

@Composable
fun OrbitQueueRow(track: Track, isCurrent: Boolean, onClick: () -> Unit, modifier: Modifier = Modifier, leadingContent: (@Composable (() -> Unit))? = null, trailingContent: (@Composable (() -> Unit))? = null) {
    // The caller's modifier comes first, and the height floor and background are chained after it.
    SongRow(track = track, onClick = onClick, modifier = modifier.heightIn(min = DesignTokens.queueRowMinHeight).background(if (isCurrent) {
        OrbitTokens.gold.copy(alpha = 0.14f)
    } else {
        Color.Transparent
    }).drawBehind {
        // Gold accent bar along the leading edge of the current row.
        if (isCurrent) {
            // The bar is drawn behind the row's content, from x = 0. It is 4 dp wide, converted to
            // pixels at the current density, and as tall as the row.
            drawRect(OrbitTokens.gold, size = Size(4.dp.toPx(), size.height))
        }
    }, leadingContent = leadingContent, trailingContent = trailingContent, badge = if (isCurrent) {
        "Now playing"
    } else {
        null
    }, showPlayingIndicator = true)
}
