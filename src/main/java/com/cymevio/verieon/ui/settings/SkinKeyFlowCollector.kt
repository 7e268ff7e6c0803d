package com.cymevio.verieon.ui.settings

import com.cymevio.verieon.ui.skin.Skin
import com.cymevio.verieon.ui.skin.SkinRegistry

import kotlinx.coroutines.flow.FlowCollector

/** Resolves each incoming skin key via [SkinRegistry] and forwards the [Skin] downstream. */
class SkinKeyFlowCollector(
    private val downstream: FlowCollector<Skin>,
) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        val skin = SkinRegistry.forKey(value)
        // Emit suspends until downstream handles the skin, so upstream waits before sending its
        // next key.
        downstream.emit(skin)
    }
}
