package com.cymevio.verieon.domain.player

enum class SilenceState {
    /**
     * Normal output; silent time is counted until the mode's minimum is reached.
     */
    SOUNDING,
    /** Silence is long enough; ramping the gain down over the tail of the silence. */
    FADING_OUT,
    /** Silence confirmed; output is dropped. */
    SILENT,
    /** Sound returned after silence; ramping the gain back up to unity. */
    FADING_IN
}
