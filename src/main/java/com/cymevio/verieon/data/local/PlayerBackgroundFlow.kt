/*
 * Exposes the stored player background as a flow: each collect call collects upstream through a
 * new PlayerBackgroundCollector, so each snapshot yields one PlayerBackground.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.PlayerBackground
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerBackgroundFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<PlayerBackground> {
    override suspend fun collect(collector: FlowCollector<PlayerBackground>) = upstream.collect(PlayerBackgroundCollector(collector, store))
}
