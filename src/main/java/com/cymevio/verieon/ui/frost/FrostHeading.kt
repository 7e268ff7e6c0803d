/*
 * Draws a single-row heading: FrostSnowflake at 20 dp in the ice token colour, an 8 dp gap, then
 * the word Verieon in the ink colour.
 */
package com.cymevio.verieon.ui.frost

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun FrostHeading(modifier: Modifier = Modifier) {
    // Centring vertically lines up the 20 dp glyph with the taller 26 sp text instead of pinning
    // it to the top of the row.
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        FrostSnowflake(color = FrostTokens.ice, modifier = Modifier.size(20.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            text = "Verieon",
            color = FrostTokens.ink,
            style = MaterialTheme.typography.titleLarge.copy(
                fontSize = 26.sp,
                fontFamily = FontFamily.Serif,
                letterSpacing = 4.sp,
            ),
        )
    }
}
