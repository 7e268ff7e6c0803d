package com.cymevio.verieon.ui.settings

import com.cymevio.verieon.ui.skin.Skin

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps each emitted skin key to a resolved [Skin]. */
class SkinKeyFlow(
    private val upstream: Flow<String>,
) : Flow<Skin> {
    /**
     * Cold flow: each collect starts a fresh upstream collection, resolving keys in emission
     * order.
     */
    override suspend fun collect(collector: FlowCollector<Skin>) {
        upstream.collect(SkinKeyFlowCollector(collector))
    }
}
