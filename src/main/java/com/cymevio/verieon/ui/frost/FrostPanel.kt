/*
 * Three panel states held as one enum: NONE, QUEUE and LYRICS.
 */
package com.cymevio.verieon.ui.frost

enum class FrostPanel { NONE, QUEUE, LYRICS }
