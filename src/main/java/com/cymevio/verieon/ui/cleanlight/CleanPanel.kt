/*
 * A file-private, three-state value: no panel, queue or lyrics.
 */
package com.cymevio.verieon.ui.cleanlight

private enum class CleanPanel { NONE, QUEUE, LYRICS }
