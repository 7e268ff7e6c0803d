/*
 * Draws a row holding a gold-outlined circular badge with a music-note icon, a 10 dp gap, then the
 * wordmark text, all vertically centred.
 */
package com.cymevio.verieon.ui.orbit

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** "Verieon" wordmark with a gold music-note badge. */
@Composable
fun OrbitHeading(modifier: Modifier = Modifier) {
    // The caller's modifier applies only to this outer Row, so outside sizing does not change the
    // fixed-size badge.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        Box(
            modifier = Modifier
                .size(36.dp)
                .border(1.5.dp, OrbitTokens.gold, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            // A null contentDescription lets accessibility services skip the icon, so only the
            // wordmark text is read.
            Icon(
                imageVector = Icons.Filled.MusicNote,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = OrbitTokens.gold,
            )
        }
        Spacer(Modifier.width(10.dp))
        // The theme's titleLarge style is copied with only fontSize changed to 28 sp, so its other
        // settings still come from MaterialTheme.
        Text(
            text = "Verieon",
            color = OrbitTokens.goldText,
            style = MaterialTheme.typography.titleLarge.copy(fontSize = 28.sp),
        )
    }
}
