/*
 * Names the actions a flick can trigger, with NONE for no action.
 */
package com.cymevio.verieon.ui.deck

enum class FlickAction {
  PLAY,
  PLAY_NEXT,
  ADD_TO_QUEUE,
  LIKE,
  DISMISS,
  REMOVE,
  MOVE_TO_END,
  NEXT_TRACK,
  PREVIOUS_TRACK,
  NONE,
}
