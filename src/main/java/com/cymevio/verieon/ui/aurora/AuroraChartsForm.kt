/*
 * Names the two layouts an Aurora Charts shelf renders in.
 */
package com.cymevio.verieon.ui.aurora

/**
 * auroraChartsForm picks RANKED only for non-empty, all-song shelves.
 */
enum class AuroraChartsForm { RANKED, CARD_ROW }
