/*
 * Named stops on the mood dial, each with its offset. Positive offsets run from ARTWORK to MONO
 * and negative ones from MIDNIGHT back to VIOLET, and inDialOrder sets the order stopForOffset
 * uses to break ties.
 */
package com.cymevio.verieon.ui.aurora

enum class MoodDialStop(val label: String, val offset: Float) {
    ARTWORK("Artwork", 0f),
    EMBER("Ember", 0.25f),
    GOLD("Gold", 0.5f),
    ROSE("Rose", 0.75f),
    MONO("Mono", 1f),
    MIDNIGHT("Midnight", -0.75f),
    TEAL("Teal", -0.5f),
    VIOLET("Violet", -0.25f);

    companion object {
        val inDialOrder: List<MoodDialStop> =
            listOf(ARTWORK, EMBER, GOLD, ROSE, MONO, MIDNIGHT, TEAL, VIOLET)
    }
}
