/*
 * Ranks autocomplete suggestions for a query: matching recent searches first, then remote ones,
 * dropping blanks, exact echoes of the query and case-insensitive duplicates, with earlier entries
 * winning.
 */
package com.cymevio.verieon.domain.discovery

import java.util.Locale

object SuggestionRanking {
    const val MAX_RECENT = 3
    const val MAX_TOTAL = 8

    data class RankedSuggestion(val text: String, val source: Source)
    enum class Source { RECENT, REMOTE }

    fun rank(
        query: String,
        recentSearches: List<String>,
        remoteSuggestions: List<String>,
        maxTotal: Int = MAX_TOTAL,
    ): List<RankedSuggestion> {
        val typed = query.trim()
        // A blank or whitespace-only query yields no suggestions.
        if (typed.isEmpty()) return emptyList()
        val typedLower = typed.lowercase(Locale.ROOT)

        val ranked = mutableListOf<RankedSuggestion>()
        val seen = linkedSetOf<String>()

        // Recents must strictly extend the query, ignoring case: "jaz" keeps "Jazz piano" but
        // skips "JAZ".
        recentSearches.forEach { recent ->
            if (ranked.size >= MAX_RECENT) return@forEach
            val clean = recent.trim()
            val lower = clean.lowercase(Locale.ROOT)
            if (clean.isEmpty() || lower == typedLower || !lower.startsWith(typedLower)) return@forEach
            if (seen.add(lower)) ranked += RankedSuggestion(clean, Source.RECENT)
        }

        // Remotes skip the prefix test and share the maxTotal cap, so 3 recents leave 5 of the
        // default 8 slots.
        remoteSuggestions.forEach { remote ->
            if (ranked.size >= maxTotal) return@forEach
            val clean = remote.trim()
            val lower = clean.lowercase(Locale.ROOT)
            if (clean.isEmpty() || lower == typedLower) return@forEach
            if (seen.add(lower)) ranked += RankedSuggestion(clean, Source.REMOTE)
        }

        return ranked
    }
}
