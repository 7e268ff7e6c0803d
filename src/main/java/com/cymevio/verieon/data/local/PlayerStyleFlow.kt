/*
 * Exposes the stored player style as a flow: each collect call collects upstream through a new
 * PlayerStyleCollector, so each snapshot yields one PlayerStyle.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.PlayerStyle
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PlayerStyleFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<PlayerStyle> {
    override suspend fun collect(collector: FlowCollector<PlayerStyle>) = upstream.collect(PlayerStyleCollector(collector, store))
}
