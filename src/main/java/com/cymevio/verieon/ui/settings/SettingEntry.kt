package com.cymevio.verieon.ui.settings

/**
 * A searchable settings entry.
 */
data class SettingEntry(
    val key: String,
    val title: String,
    val description: String,
    val group: String,
    /** Shown among the simple entries; otherwise it is an advanced entry. */
    val simple: Boolean,
    val keywords: List<String> = emptyList(),
)
