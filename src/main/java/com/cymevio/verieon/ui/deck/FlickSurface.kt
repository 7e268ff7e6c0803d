/*
 * Names the three surfaces on which a flick can be made.
 */
package com.cymevio.verieon.ui.deck

enum class FlickSurface {
  CARD,
  UP_NEXT,
  PLAYER_FAN,
}
