package com.cymevio.verieon.domain.discovery

import com.cymevio.verieon.model.HomeShortcut
import com.cymevio.verieon.model.ShortcutKind
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Home shortcut row: compact pinned entry points plus the user's own saved shortcuts.
 *
 * Two responsibilities:
 *
 *  1. The [BUILT_IN_DESTINATIONS] curated target list — fixed browse-ids / category values.
 *  2. Compact JSON persistence for the user's saved shortcuts, plus the add/remove/dedup rules —
 *     mutation returns a NEW list, never touching a shared instance.
 */
object HomeShortcuts {

    /** Maximum number of saved shortcuts. */
    const val MAX_SHORTCUTS = 6

    /** Curated, fixed launch targets offered regardless of per-account content. */
    val BUILT_IN_DESTINATIONS: List<HomeShortcut> = listOf(
        HomeShortcut(ShortcutKind.BROWSE, "FEmusic_charts", "Charts"),
        HomeShortcut(ShortcutKind.BROWSE, "FEmusic_new_releases", "New releases"),
        HomeShortcut(ShortcutKind.MOODS, "", "Moods & genres"),
        HomeShortcut(ShortcutKind.CATEGORY, "Bollywood & Indian", "Bollywood & Indian"),
    )

    /** Compact JSON for persistence — e.g. `[{"kind":"CATEGORY","id":"<value>","title":"..."}]`. */
    fun encode(shortcuts: List<HomeShortcut>): String {
        val array = JSONArray()
        shortcuts.forEach { shortcut ->
            array.put(
                JSONObject()
                    .put("kind", shortcut.kind.name)
                    .put("id", shortcut.id)
                    .put("title", shortcut.title),
            )
        }
        return array.toString()
    }

    /**
     * Reads persisted JSON back into shortcuts, ignoring anything malformed, untitled or carrying an
     * unknown [ShortcutKind] — a corrupted blob yields fewer items rather than a crash, and a
     * null/blank/malformed wrapper yields an empty list.
     */
    fun decode(raw: String?): List<HomeShortcut> {
        // A null or blank blob returns an empty list before parsing, so a fresh install needs no
        // stored value.
        if (raw.isNullOrBlank()) return emptyList()
        // The outer guard turns a payload that is not a JSON array into an empty list.
        return runCatching {
            val array = JSONArray(raw)
            (0 until array.length()).mapNotNull { index ->
                runCatching {
                    val obj = array.getJSONObject(index)
                    // The kind is stored by enum name, so renaming a ShortcutKind constant makes
                    // saved entries of that kind throw here and be dropped.
                    val kind = ShortcutKind.valueOf(obj.getString("kind"))
                    // A missing id becomes an empty string, which the MOODS built-in relies on.
                    val id = obj.optString("id", "")
                    // A title that is blank after trimming drops the entry.
                    val title = obj.optString("title", "").trim()
                    if (title.isEmpty()) null else HomeShortcut(kind, id, title)
                }.getOrNull()
            }
        }.getOrDefault(emptyList())
    }

    /**
     * Adds [shortcut], returning a NEW list — never mutating [shortcuts]. A duplicate ([ShortcutKind]+id
     * match) is a no-op, and the list never grows past [MAX_SHORTCUTS].
     */
    fun add(shortcuts: List<HomeShortcut>, shortcut: HomeShortcut): List<HomeShortcut> {
        // The match uses kind and id only, so re-adding with a new title keeps the old entry and
        // returns the same list.
        if (shortcuts.any { it.kind == shortcut.kind && it.id == shortcut.id }) return shortcuts
        // At the cap the input comes back unchanged, the same result a duplicate gets.
        if (shortcuts.size >= MAX_SHORTCUTS) return shortcuts
        return shortcuts + shortcut
    }

    /** Removes the item matching [shortcut]'s [ShortcutKind]+id, returning a NEW list. No-op if absent. */
    fun remove(shortcuts: List<HomeShortcut>, shortcut: HomeShortcut): List<HomeShortcut> =
        shortcuts.filterNot { it.kind == shortcut.kind && it.id == shortcut.id }
}
