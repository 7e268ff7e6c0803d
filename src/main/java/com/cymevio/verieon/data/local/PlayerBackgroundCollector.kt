/*
 * Turns each Preferences snapshot into a PlayerBackground by reading the player background key,
 * null when unset, and emitting what PlayerBackground.fromKey returns for it downstream.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.PlayerBackground
import kotlinx.coroutines.flow.FlowCollector

class PlayerBackgroundCollector(
    private val downstream: FlowCollector<PlayerBackground>,
    private val store: PreferencesStore
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        downstream.emit(PlayerBackground.fromKey(value[store.playerBackgroundKey]))
    }
}
