/*
 * Turns each Preferences snapshot into a PlayerStyle by reading the player style key, null when
 * unset, and emitting what PlayerStyle.fromKey returns downstream.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.PlayerStyle
import kotlinx.coroutines.flow.FlowCollector

class PlayerStyleCollector(
    private val downstream: FlowCollector<PlayerStyle>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(PlayerStyle.fromKey(value[store.playerStyleKey]))
    }
}
