/*
 * Converts EqState to and from a versioned JSON string. encode writes a version tag and clamps
 * bassBoost and speed. decode returns null for blank input, malformed JSON or any other version,
 * and clamps the same fields again on read.
 */
package com.cymevio.verieon.domain.player

import kotlin.ranges.coerceIn
import org.json.JSONArray
import org.json.JSONObject

object EqStateJson {
    private const val VERSION = 1

    fun encode(state: EqState): String = JSONObject().apply {
        put("v", VERSION)
        put("preset", state.preset)
        val bandJson = JSONArray()
        state.bands.forEach { bandJson.put(it) }
        put("bands", bandJson)
        put("bassBoost", state.bassBoost.coerceIn(0, 1000))
        put("speed", state.speed.coerceIn(0.5f, 2f).toDouble())
    }.toString()

    fun decode(raw: String?): EqState? {
        if (raw.isNullOrBlank()) return null
        return try {
            val o = JSONObject(raw)
            // A missing "v" reads as 0 and is rejected like any other version mismatch.
            if (o.optInt("v", 0) != VERSION) return null
            val bands = mutableListOf<Int>()
            o.optJSONArray("bands")?.let { arr ->
                for (i in 0 until arr.length()) {
                    // Entries that are not numbers decode as 0. Band gains are not clamped in
                    // either direction.
                    bands += arr.optInt(i)
                }
            }
            EqState(
                preset = o.optString("preset", "flat").ifBlank { "flat" },
                bands = bands,
                bassBoost = o.optInt("bassBoost", 0).coerceIn(0, 1000),
                speed = o.optDouble("speed", 1.0).toFloat().coerceIn(0.5f, 2f),
            )
        } catch (_: Exception) {
            null
        }
    }
}
