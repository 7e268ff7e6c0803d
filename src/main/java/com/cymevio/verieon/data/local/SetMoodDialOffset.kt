/*
 * Writes a mood-dial offset after clamping it into [-1, 1], so 1.5f is stored as 1f.
 */
package com.cymevio.verieon.data.local

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.setMoodDialOffset(key: Preferences.Key<Float>, offset: Float) {
    val clamped = offset.coerceIn(-1f, 1f)
    set(key, clamped)
}
