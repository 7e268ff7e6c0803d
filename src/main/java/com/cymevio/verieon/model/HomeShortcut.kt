package com.cymevio.verieon.model

/**
 * A pinned shortcut, identified by its [kind] and [id].
 */
data class HomeShortcut(
    val kind: ShortcutKind,
    val id: String,
    val title: String,
)
