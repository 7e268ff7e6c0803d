package com.cymevio.verieon.ui.deck

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The visual identity — gold + felt + violet. */
object DeckTokens {
  /**
   * Colours are ARGB; the leading FF makes each fully opaque.
   */
  val gold = Color(0xFFD4AF37)
  val goldText = Color(0xFFE8C96A)
  val violet = Color(0xFF7C4DFF)
  val felt = Color(0xFF101014)

  /** Solid card surfaces. */
  val cardSurface = Color(0xFF1D1A24)
  val cardSurfaceTop = Color(0xFF262233)
  /**
   * At 14% alpha, the white border tints whatever surface lies beneath it.
   */
  val cardBorder = Color.White.copy(alpha = 0.14f)

  val PlayerCardRadius = 20.dp
  val cardRadius = 16.dp
  val QueueCardHeight = 68.dp
  val QueueCardGap = 12.dp

  /** Duration of one flip between deck faces, in milliseconds. */
  const val FlipMs = 300
}
