package com.cymevio.verieon.ui.deck

/** The faces you flip between on the player card. */
internal enum class FanFace {
  /**
   * Reordering these entries changes each face's ordinal and comparison order.
   */
  ARTWORK,
  LYRICS,
  QUEUE,
}
