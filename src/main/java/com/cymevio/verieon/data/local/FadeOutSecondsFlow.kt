/*
 * Exposes a Flow<Int> whose collection runs the upstream Preferences flow through a
 * FadeOutSecondsCollector, so each snapshot yields one value, defaulting to 30.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FadeOutSecondsFlow(
    private val upstream: Flow<Preferences>,
    private val store: PreferencesStore
) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) =
        upstream.collect(FadeOutSecondsCollector(collector, store))
}
