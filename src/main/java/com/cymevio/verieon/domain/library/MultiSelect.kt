/*
 * Immutable set of selected string IDs where toggle, selectAll and clear each return a new copy,
 * and selectAll adds to the current selection instead of replacing it.
 */
package com.cymevio.verieon.domain.library

data class MultiSelect(val selected: Set<String> = emptySet()) {
    val count: Int get() = selected.size
    fun isEmpty(): Boolean = selected.isEmpty()
    fun isSelected(id: String): Boolean = id in selected

    fun toggle(id: String): MultiSelect =
        if (id in selected) copy(selected = selected - id)
        else copy(selected = selected + id)

    fun selectAll(ids: Collection<String>): MultiSelect =
        copy(selected = selected + ids)

    fun clear(): MultiSelect = copy(selected = emptySet())
}
