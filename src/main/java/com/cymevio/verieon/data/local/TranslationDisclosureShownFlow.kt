package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Whether the translation disclosure has been shown; false until stored. */
class TranslationDisclosureShownFlow(
    private val inner: Flow<Preferences>,
    private val store: PreferencesStore,
) : Flow<Boolean> {
    /**
     * Re-emits on every preferences change, so a true written elsewhere reaches active collectors
     * without re-subscribing.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        inner.collect(TranslationDisclosureShownCollector(collector, store))
    }
}
