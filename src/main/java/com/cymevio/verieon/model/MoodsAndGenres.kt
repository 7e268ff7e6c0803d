/*
 * Groups mood and genre lists; the lookup returns the first genre named Bollywood & Indian,
 * ignoring case, or null.
 */
package com.cymevio.verieon.model

data class MoodsAndGenres(val moods: List<MoodCategory>, val genres: List<MoodCategory>) {
    fun bollywoodCategory(): MoodCategory? = genres.find { it.name.equals("Bollywood & Indian", true) }
}
