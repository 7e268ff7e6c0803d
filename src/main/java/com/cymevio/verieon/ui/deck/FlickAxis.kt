/*
 * Names the axes a flick can follow: horizontal, vertical, or both.
 */
package com.cymevio.verieon.ui.deck

enum class FlickAxis {
  HORIZONTAL,
  VERTICAL,
  BOTH,
}
