/*
 * Exposes stored preferences as an IpVersion stream by routing each snapshot through an
 * IpVersionCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import com.cymevio.verieon.model.IpVersion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IpVersionFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<IpVersion> {
    /**
     * Builds a fresh wrapper for every collect call.
     */
    override suspend fun collect(collector: FlowCollector<IpVersion>) =
        upstream.collect(IpVersionCollector(collector, store))
}
