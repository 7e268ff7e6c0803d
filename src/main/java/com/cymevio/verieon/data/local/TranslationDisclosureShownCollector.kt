/*
 * Reads whether the translation disclosure was shown from each Preferences snapshot, emitting
 * false until the key is stored.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class TranslationDisclosureShownCollector(
    private val collector: FlowCollector<Boolean>,
    private val store: PreferencesStore,
) : FlowCollector<Preferences> {
    override suspend fun emit(prefs: Preferences) {
        collector.emit(prefs[store.translationDisclosureShownKey] ?: false)
    }
}
