/*
 * Stores every argument for PlaylistDetailScreen so the screen can be drawn later through a
 * two-argument function call. When invoked, the first argument is cast to the Compose Composer and
 * passed on together with the three stored flag values. The second argument is ignored.
 */
package com.cymevio.verieon.ui.playlist

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import kotlinx.coroutines.flow.StateFlow

class PlaylistDetailScreenLambda(
    private val title: String,
    private val state: StateFlow<*>,
    private val query: String,
    private val placeholder: String,
    private val onQueryChange: (Any?, Any?) -> Any?,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val selectedId: String,
    private val emptyText: String,
    private val onBack: () -> Unit,
    private val onCreate: () -> Unit,
    private val flags: Int,
    private val flags1: Int,
    private val flags2: Int
) : (Any?, Any?) -> Any? {
    /**
     * If the first argument is null or is not a Composer, the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = PlaylistDetailScreen(
        title,
        state,
        query,
        placeholder,
        onQueryChange,
        modifier,
        enabled,
        selectedId,
        emptyText,
        onBack,
        onCreate,
        p1 as Composer,
        flags,
        flags1,
        flags2,
    )
}
