package com.cymevio.verieon.ui.avatar

import androidx.compose.ui.graphics.Color

/**
 * The avatar roster: five male and five female avatars, each with its own
 * skin, hair and shirt colour combination.
 */
object Avatar {

    /**
     * Colours are ARGB, and the leading FF keeps each one fully opaque.
     */
    private val SKIN_DEEP = Color(0xFF8D5524)
    private val SKIN_DARK = Color(0xFF6F4E37)
    private val SKIN_MEDIUM = Color(0xFFC68642)
    private val SKIN_TAN = Color(0xFFB97A56)
    private val SKIN_LIGHT = Color(0xFFE8B98A)
    private val SKIN_FAIR = Color(0xFFD2A679)

    private val HAIR_BLACK = Color(0xFF1B1B1F)
    private val HAIR_BROWN = Color(0xFF4E342E)
    private val HAIR_AUBURN = Color(0xFF7B3F00)
    private val HAIR_BLONDE = Color(0xFFD9B36A)
    private val HAIR_GREY = Color(0xFF2E2E33)

    /**
     * Order matters because DEFAULT is taken from the front of this list.
     */
    val all: List<AvatarSpec> = listOf(
        // ——— the guys ———
        AvatarSpec("m1", "Arjun", AvatarGender.MALE, SKIN_MEDIUM, HairStyle.SHORT, HAIR_BLACK, Color(0xFFD4AF37)),
        AvatarSpec("m2", "Kabir", AvatarGender.MALE, SKIN_DEEP, HairStyle.CURLY, HAIR_BLACK, Color(0xFF2DD4BF), beard = true),
        AvatarSpec("m3", "Dev", AvatarGender.MALE, SKIN_LIGHT, HairStyle.SPIKY, HAIR_BROWN, Color(0xFF64B5F6)),
        AvatarSpec("m4", "Neil", AvatarGender.MALE, SKIN_FAIR, HairStyle.SIDE_PART, HAIR_AUBURN, Color(0xFF4ADE80)),
        AvatarSpec("m5", "Aarav", AvatarGender.MALE, SKIN_DARK, HairStyle.BUZZ, HAIR_GREY, Color(0xFF7C4DFF)),

        // ——— the gals ———
        AvatarSpec("f1", "Meera", AvatarGender.FEMALE, SKIN_LIGHT, HairStyle.LONG, HAIR_BLACK, Color(0xFFF472B6), earrings = true),
        AvatarSpec("f2", "Anaya", AvatarGender.FEMALE, SKIN_MEDIUM, HairStyle.BUN, HAIR_BROWN, Color(0xFFD4AF37), earrings = true),
        AvatarSpec("f3", "Zara", AvatarGender.FEMALE, SKIN_DEEP, HairStyle.PONYTAIL, HAIR_BLACK, Color(0xFF00E5FF), earrings = true),
        AvatarSpec("f4", "Nia", AvatarGender.FEMALE, SKIN_FAIR, HairStyle.BOB, HAIR_AUBURN, Color(0xFF7C4DFF)),
        AvatarSpec("f5", "Priya", AvatarGender.FEMALE, SKIN_TAN, HairStyle.WAVY, HAIR_BLONDE, Color(0xFFFF8F00), earrings = true)
    )

    /**
     * The first roster entry is the default, so reordering all changes which avatar a missing or
     * unknown id gets.
     */
    val DEFAULT = all.first()

    /**
     * A null or unknown id never throws and falls back to DEFAULT. Ids must be unique because the
     * first match wins.
     */
    fun resolve(id: String?): AvatarSpec = all.firstOrNull { it.id == id } ?: DEFAULT
}
