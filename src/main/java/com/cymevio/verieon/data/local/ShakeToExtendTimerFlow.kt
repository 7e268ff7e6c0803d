/*
 * A Flow<Boolean> that collects the upstream Preferences flow through a
 * ShakeToExtendTimerCollector, so each snapshot emits one flag, true when the key is unset.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ShakeToExtendTimerFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        upstream.collect(ShakeToExtendTimerCollector(collector, store))
}
