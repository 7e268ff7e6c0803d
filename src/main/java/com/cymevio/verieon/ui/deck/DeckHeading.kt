/*
 * Draws the VERIEON title as a Box with a rounded gold outline around a single Text, which takes
 * the theme's titleLarge style with its size, weight and letter spacing overridden.
 */
package com.cymevio.verieon.ui.deck

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// ── The VERIEON heading ──────────────────────────────────────────────────────

/**
 * The screen heading: "VERIEON" in gold, inside a thin gold outline, with
 * generous letter-spacing.
 */
@Composable
fun DeckHeading(modifier: Modifier = Modifier) {
  // The border is applied before the padding, so the 12dp by 6dp inset sits inside the outline
  // rather than outside it.
  Box(
      modifier =
          modifier
              .border(1.5.dp, DeckTokens.gold, RoundedCornerShape(4.dp))
              .padding(horizontal = 12.dp, vertical = 6.dp),
      contentAlignment = Alignment.TopStart) {
        // Copying titleLarge keeps the theme's other text settings while fixing the size at 22sp.
        Text(
            text = "VERIEON",
            style =
                MaterialTheme.typography.titleLarge.copy(
                    fontSize = 22.sp, fontWeight = FontWeight.Black, letterSpacing = 4.sp),
            color = DeckTokens.gold)
      }
}
