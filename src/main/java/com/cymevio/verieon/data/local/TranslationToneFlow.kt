/*
 * Adapts a Preferences flow into the translation tone key string by routing each snapshot through
 * TranslationToneCollector.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TranslationToneFlow(
    private val inner: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        // Suspends until inner completes.
        inner.collect(TranslationToneCollector(collector, store))
    }
}
