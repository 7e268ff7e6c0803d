/*
 * Pairs suggestion strings with a SearchResult holding the top results.
 */
package com.cymevio.verieon.model

data class SearchSuggestions(
    val suggestions: List<String>,
    val topResults: SearchResult
)
