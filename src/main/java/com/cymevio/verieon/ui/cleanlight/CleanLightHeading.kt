/*
 * Lays the wordmark out as one Row whose children are centered vertically, so the 8dp square sits
 * at the middle height of the taller text line.
 */
package com.cymevio.verieon.ui.cleanlight

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Wordmark for cleanLight: heavy black display type followed by
 * one small accent-colored square.
 */
@Composable
fun CleanLightHeading(
    modifier: Modifier = Modifier,
) {
    // The caller's modifier applies only to this Row, while the text and square set their own
    // sizes.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Copies the theme's titleLarge and overrides only size and weight, so other style
        // properties still come from the theme.
        Text(
            text = "Verieon",
            style = MaterialTheme.typography.titleLarge.copy(
                fontSize = 28.sp,
                fontWeight = FontWeight.Black,
            ),
            color = CleanLightTokens.ink,
        )
        // Fixed 4dp gap between the last letter and the square.
        Spacer(Modifier.width(4.dp))
        Box(
            modifier = Modifier
                .size(8.dp)
                .background(CleanLightTokens.accent),
        )
    }
}
