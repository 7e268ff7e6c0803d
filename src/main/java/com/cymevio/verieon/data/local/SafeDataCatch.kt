package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import kotlinx.coroutines.flow.FlowCollector

/** Emits empty preferences in place of any upstream failure. */
internal suspend fun FlowCollector<Preferences>.safeDataCatch(e: Throwable) {
    // The throwable is dropped; readers then see every key absent and emit their defaults.
    emit(emptyPreferences())
}
