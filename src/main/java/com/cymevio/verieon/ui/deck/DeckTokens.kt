package com.cymevio.verieon.ui.deck

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The visual identity — gold + felt + violet. */
object DeckTokens {
  /**
   * Colours are ARGB; the leading FF makes each fully opaque.
   */
  val Gold = Color(0xFFD4AF37)
  val GoldText = Color(0xFFE8C96A)
  val Violet = Color(0xFF7C4DFF)
  val Felt = Color(0xFF101014)

  /** Solid card surfaces. */
  val CardSurface = Color(0xFF1D1A24)
  val CardSurfaceTop = Color(0xFF262233)
  /**
   * At 14% alpha, the white border tints whatever surface lies beneath it.
   */
  val CardBorder = Color.White.copy(alpha = 0.14f)

  val PlayerCardRadius = 20.dp
  val CardRadius = 16.dp
  val QueueCardHeight = 68.dp
  val QueueCardGap = 12.dp

  /** Duration of one flip between deck faces, in milliseconds. */
  const val FlipMs = 300
}
