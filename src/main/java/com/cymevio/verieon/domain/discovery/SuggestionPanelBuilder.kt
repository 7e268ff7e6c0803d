package com.cymevio.verieon.domain.discovery

object SuggestionPanelBuilder {

    const val MAX_RECENT = 5
    const val MAX_TRENDING = 5

    /**
     * @param query the current query; blank = the field is focused but empty.
     * @param ranked ranked suggestions for the query (see [SuggestionRanking]).
     * @param recents recent submitted searches — rendered regardless of fetch state.
     * @param trending trending search terms.
     * @param fetchFailed the suggestion fetch failed — used only to drive the unavailable note.
     */
    fun build(
        query: String,
        ranked: List<SuggestionRanking.RankedSuggestion>,
        recents: List<String>,
        trending: List<String>,
        fetchFailed: Boolean,
    ): SuggestionPanel {
        // Trimming happens before distinct so "a" and " a" collapse; the cap applies after dedup,
        // giving up to 5 distinct items.
        val recentItems = recents.map { it.trim() }.filter { it.isNotEmpty() }.distinct().take(MAX_RECENT)
        val trendingItems = trending.map { it.trim() }.filter { it.isNotEmpty() }.distinct().take(MAX_TRENDING)

        // A blank query ignores ranked and fetchFailed, so the note is never shown here.
        if (query.isBlank()) {
            // Browse mode: trending first, then recents, while the field is empty.
            val sections = buildList {
                if (trendingItems.isNotEmpty()) add(SuggestionPanelSection("Trending now", trendingItems))
                if (recentItems.isNotEmpty()) add(SuggestionPanelSection("Recent searches", recentItems))
            }
            return SuggestionPanel(sections, showUnavailableNote = false, isEmpty = sections.isEmpty())
        }

        if (ranked.isNotEmpty()) {
            // Any ranked match hides recents and trending; texts are deduplicated, then capped at
            // 8.
            val suggestionSection = SuggestionPanelSection(
                "Suggestions", ranked.map { it.text }.distinct().take(8),
            )
            return SuggestionPanel(listOf(suggestionSection), showUnavailableNote = false, isEmpty = false)
        }

        // No ranked matches — fall back to recents, then trending, and surface the unavailable note
        // only when the fetch failed and there are recents to show instead.
        val sections = buildList {
            // Recents come before trending here, the reverse of browse mode.
            if (recentItems.isNotEmpty()) add(SuggestionPanelSection("Recent searches", recentItems))
            if (trendingItems.isNotEmpty()) add(SuggestionPanelSection("Trending now", trendingItems))
        }
        // Trending alone never shows the note, even when the fetch failed.
        return SuggestionPanel(
            sections = sections,
            showUnavailableNote = fetchFailed && recentItems.isNotEmpty(),
            isEmpty = sections.isEmpty(),
        )
    }
}
