/*
 * Draws the title as a single gold line of text, using the theme's titleLarge style enlarged to
 * 28sp, with vertical padding added after the caller's modifier.
 */
package com.cymevio.verieon.ui.aurora

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun AuroraHeading(modifier: Modifier = Modifier) {
    val base = MaterialTheme.typography.titleLarge
    val style = base.copy(fontSize = 28.sp)
    Text(
        text = "Verieon",
        color = AuroraTokens.gold,
        maxLines = 1,
        style = style,
        modifier = modifier.padding(vertical = 4.dp),
    )
}
