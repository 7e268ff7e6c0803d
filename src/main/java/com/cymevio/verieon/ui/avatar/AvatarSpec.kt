/*
 * Data class holding one avatar's appearance; beard and earrings default to false, so callers may
 * leave them out.
 */
package com.cymevio.verieon.ui.avatar

import androidx.compose.ui.graphics.Color

data class AvatarSpec(
    val id: String,
    val name: String,
    val gender: AvatarGender,
    val skinTone: Color,
    val hairStyle: HairStyle,
    val hairColor: Color,
    val accent: Color,
    val beard: Boolean = false,
    val earrings: Boolean = false,
)
