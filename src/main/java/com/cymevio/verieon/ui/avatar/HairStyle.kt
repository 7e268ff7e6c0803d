/*
 * Ten fixed hair styles; each AvatarSpec takes exactly one of them.
 */
package com.cymevio.verieon.ui.avatar

enum class HairStyle { SHORT, SPIKY, CURLY, BUZZ, SIDE_PART, LONG, BUN, PONYTAIL, BOB, WAVY }
