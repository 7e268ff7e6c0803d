/*
 * Lists four shortcut kinds; the constants carry no data or methods.
 */
package com.cymevio.verieon.model

enum class ShortcutKind {
    LOCAL_PLAYLIST, BROWSE, MOODS, CATEGORY
}
