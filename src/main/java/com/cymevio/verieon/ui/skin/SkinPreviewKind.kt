package com.cymevio.verieon.ui.skin

/** Whether a skin preview is real or a placeholder. */
enum class SkinPreviewKind {
    REAL,

    /**
     * Substitute preview that does not show the skin's own visuals.
     */
    PLACEHOLDER,
}
