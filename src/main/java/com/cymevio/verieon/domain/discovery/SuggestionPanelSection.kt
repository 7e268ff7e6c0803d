/*
 * One titled group of dropdown rows, built by SuggestionPanelBuilder.
 */
package com.cymevio.verieon.domain.discovery

/**
 * The builder deduplicates and caps the items before they arrive.
 */
data class SuggestionPanelSection(val title: String, val items: List<String>)
