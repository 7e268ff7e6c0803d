package com.cymevio.verieon.ui.neon

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The typographic wordmark for Verieon.
 *
 * A bold monospace heading showing the product name followed by a "//" glyph,
 * preceded by a small cut-corner music note badge.
 *
 * Colors:
 * - Cyan for the name
 * - Magenta for the slashes
 *
 * @param modifier Optional modifier to position the wordmark.
 */
@Composable
fun NeonHeading(modifier: Modifier = Modifier) {
    // Center alignment lines the 36dp badge, the 28sp name and the 20sp slashes up on one midline;
    // the default top alignment would let the shorter slashes ride high.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // A tiny cut-corner badge with a music note.
        Box(
            modifier = Modifier
                .size(36.dp)
                .border(width = 1.5.dp, color = NeonTokens.cyan, shape = NeonTokens.chipCut),
            contentAlignment = Alignment.Center,
        ) {
            // An 18dp icon in the 36dp box leaves 9dp per side, clear of the 8dp ChipCut corners.
            // The null description marks the icon as decorative, so screen readers skip it and
            // read only the text.
            Icon(
                imageVector = Icons.Filled.MusicNote,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = NeonTokens.cyan,
            )
        }

        // The wider 10dp gap separates the badge from the wordmark.
        Spacer(modifier = Modifier.width(10.dp))

        // Name and slashes in contrasting colors.
        Text(
            text = "VERIEON",
            color = NeonTokens.cyan,
            style =
                MaterialTheme.typography.titleLarge.copy(
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                    letterSpacing = 4.sp,
                ),
        )

        // Only 4dp here, so the slashes read as part of the name.
        Spacer(modifier = Modifier.width(4.dp))

        // Magenta slashes for contrast
        Text(
            text = "//",
            color = NeonTokens.magenta,
            style =
                MaterialTheme.typography.titleLarge.copy(
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = FontFamily.Monospace,
                ),
        )
    }
}
