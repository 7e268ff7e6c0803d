package com.cymevio.verieon.domain.discovery

/** The grouped dropdown shown while the search field is focused — a structured, headered panel.
 *  [showUnavailableNote] is set only when a non-blank query has no ranked suggestions, the suggestion
 *  fetch failed, and there are recents to fall back to. [isEmpty] is true only when no section can be shown. */
data class SuggestionPanel(
    val sections: List<SuggestionPanelSection>,
    val showUnavailableNote: Boolean,
    val isEmpty: Boolean,
)
