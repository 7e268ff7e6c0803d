/*
 * Names the four flick directions, plus NONE for no direction.
 */
package com.cymevio.verieon.ui.deck

enum class FlickDirection {
  RIGHT,
  LEFT,
  UP,
  DOWN,
  NONE,
}
